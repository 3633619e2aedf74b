/*
 * Computes a 16-bit CRC over a frame and stores it in the frame's last two bytes. It uses the
 * table-driven, bit-reversed form with polynomial value 0xA001 and a start value of 0. The
 * 256-entry table is built on first use and kept in a static field.
 */
package com.norsarel.gpe.std;

public final class CrcCalculator {
	private static int[] _crcBaseTable;

	public static void applyCrc(byte[] command) {

		// imposta il CRC
		initCrcTable();
		int calculated_crc = calculate(command);
		// The high byte goes last and the low byte just before it; the array needs at least two
		// bytes, and their old contents are not part of the sum.
		command[(command.length - 1)] = (byte) ((calculated_crc >> 8) & 0xff);
		command[(command.length - 2)] = (byte) (calculated_crc & 0xff);
	}

	private static int calculate(byte[] command) {
		int indexCommand;
		int data_byte;
		int calculated_crc;

		calculated_crc = 0;
		for (indexCommand = 0; indexCommand < command.length - 2; indexCommand++) {
			data_byte = command[indexCommand];
			// Shift binds tighter than XOR, so this computes (crc >> 8) XOR the table entry; the
			// 0xff mask also strips the sign extension of negative bytes.
			calculated_crc = calculated_crc >> 8
					^ _crcBaseTable[((calculated_crc ^ data_byte) & 0x00ff)];
		}
		return calculated_crc;
	}

	private static void initCrcTable() {
		int indexCrcBaseTable;
		int indexBit;
		int data;
		int data_bit;

		if (_crcBaseTable == null) {
			_crcBaseTable = new int[256];

			for (indexCrcBaseTable = 0; indexCrcBaseTable < _crcBaseTable.length; indexCrcBaseTable++) {
				data = indexCrcBaseTable;
				for (indexBit = 0; indexBit < 8; indexBit++) {
					data_bit = (data & 0x0001);
					data >>= 1;
					if (data_bit > 0)
						data ^= 0xa001;
				}
				_crcBaseTable[indexCrcBaseTable] = data;
			}

		}
	}

}
