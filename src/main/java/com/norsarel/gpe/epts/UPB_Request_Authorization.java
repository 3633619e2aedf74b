/*
 * Builds the binary authorization request sent to UPB. The constructor stores the fields, picks
 * the currency byte, may move long meal-voucher user data out of the user-data field, and
 * assembles the extra-data block once. toByteArray then runs write, which emits every field in one
 * set order: numbers as zero-padded ASCII digits or single values, text as space-padded ASCII, and
 * extra data as a two-byte length followed by its bytes. Equality compares the encoded bytes. The
 * receive timeout comes from WECClientTimeOut, and no retries are allowed.
 */
package com.norsarel.gpe.epts;

import com.norsarel.gpe.std.GpeLogger;
import com.norsarel.gpe.std.PrintHexBuffer;
import com.norsarel.gpe.std.WECClientTimeOut;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.Arrays;

public class UPB_Request_Authorization extends AbstractWECRequestSendAndReceive
{

  /**
   * User data of this type is encoded from its decimal digits by getGiftCardUserData, but only
   * when the gift-card flag is also set.
   */
  private static final int GIFT_CARD_USERDATA_TYPE = 5;
  /**
   * With this user-data type, user data longer than 20 characters leaves the 20-byte field and
   * travels as a tagged extra-data entry.
   */
  private static final int	BUONO_PASTO_TO_EXTRADATA_USERDATA_TYPE  = 10;
  private static final int AMOUNT_BUONO_OPERATION_TYPE = 6;
  /**
   * Operation type 11 sends the blank currency byte; every other type sends EURO_CURRENCY_CODE.
   */
  private static final int BUONO_PASTO_OPERATION_TYPE = 11;
  private static final int EURO_CURRENCY_CODE = 69;
  private static final byte BLANK_CURRENCY_CODE = 32;     /* code 20 */
  private final static int MSG_VERSION = 1;

  private int       _transNo;
  private int       _operationType;
  private int       _currency;
  private int       _amount;
  private int       _providerId;
  private String    _productId      = "";
  private int       _userDataType;
  private String    _userData       = "";
  /**
   * Non-empty only when long meal-voucher user data was moved to extra data, and _userData is then
   * blank.
   */
  private byte[]    _userDataBytes  = new byte[0];
  /**
   * Starts empty and grows only through appendToExtraData, which replaces the array on each
   * append.
   */
  private byte[]    _extraData      = new byte[0];
  private int       _cashier;
  private int       _receiptNo;
  private int       _userDataLength;
  private String    _deptNo;
  private String    _itemDesc;
  byte[] _deptNoBytes;
  byte[] _itemDescBytes;
  private boolean _flagGiftCard;

  /**
   * Questa classe crea la request di autorizzazione per UPB
   *
   * @param encryptionFlag
   * @param transNo
   * @param operationType	 = 6-AMOUNT_BUONO
   *                        =11-AMOUNT_BUONO PASTO
   * @param amount
   * @param providerId
   * @param productId
   * @param userDataType
   * @param userDataLength
   * @param userData
   * @param extraData
   * @param cashier
   * @param receiptNo
   * @param deptNo
   * @param itemDesc
   * @param dynamicKey
   * @param flagGiftCard
   */
  public UPB_Request_Authorization(
      int encryptionFlag,
      int transNo,
      int operationType,
      int amount,
      int providerId,
      String productId,
      int userDataType,
      int userDataLength,
      String userData,
      byte[] extraData,
      int cashier,
      int receiptNo,
      String deptNo,
      String itemDesc,
      String dynamicKey,
      boolean flagGiftCard
  )
  {
    super( true );
    _transNo = transNo;
    _operationType = operationType;
    // For example, operation type 11 sends currency 32, while type 6 sends 69.
    if ( _operationType == BUONO_PASTO_OPERATION_TYPE ) {
      _currency = BLANK_CURRENCY_CODE;
    } else {
      _currency = EURO_CURRENCY_CODE;
    }
    _amount = amount;
    _providerId = providerId;
    _productId = productId;
    _userDataType = userDataType;
    _userDataLength = userDataLength;
    _userData = userData;
    // A 25-character code of type 10 is kept as bytes for the extra-data tag, and the user-data
    // field is then sent as 20 spaces. A code of exactly 20 characters stays in the field.
    // userData must be non-null, since its length is read here.
    if( (_userData.length() > 20) && (_userDataType == BUONO_PASTO_TO_EXTRADATA_USERDATA_TYPE)){
      _userDataBytes = _userData.getBytes();
      _userData = "";
    }

    // The caller's extra data comes first. The dept, item and long-code tags are appended after it
    // once, below, so that every write sends the same bytes.
    appendToExtraData( extraData );
    _cashier = cashier;
    _receiptNo = receiptNo;
    _deptNo = deptNo;
    _itemDesc = itemDesc;
    // deptNo and itemDesc must be non-null. Their byte forms decide in extraDataBuilder whether
    // the two tags are added.
    _deptNoBytes = _deptNo.getBytes();
    _itemDescBytes = _itemDesc.getBytes();
    // Must run after _userDataBytes, _deptNoBytes and _itemDescBytes are set, because it reads all
    // three.
    extraDataBuilder( );

    // The flag is read only later, by writeUserData.
    _flagGiftCard = flagGiftCard;

    // This check only logs; no field is changed for operation type 6.
    if ( _operationType == AMOUNT_BUONO_OPERATION_TYPE ) {
      GpeLogger.logDebug( getClass(), "forzatura encryptionFlag - operationType=" + _operationType );
    }
  }

  public byte[] toByteArray()
  {
    // A fresh builder is used on each call. Extra data is assembled in the constructor, so
    // repeated calls produce the same bytes.
    WEC_UPB_ByteArrayBuilder stream = new WEC_UPB_ByteArrayBuilder( 192, true );
    write( stream );
    return stream.toByteArrayBigEndian();
  }

  public boolean equals( Object obj )
  {
    boolean result = false;

    // null or any other type fails the instanceof test and yields false.
    if ( obj instanceof UPB_Request_Authorization ) {
      UPB_Request_Authorization otherobj = (UPB_Request_Authorization) obj;
      result = Arrays.equals( this.toByteArray(), otherobj.toByteArray() );
    }

    return result;
  }

  private void write( WEC_UPB_ByteArrayBuilder stream )
  {
    // The call order is the wire layout, so reordering these calls changes the message UPB
    // receives.
    writeMsgVersion( stream );
    writeTransNo( stream );
    writeOperationType( stream );
    writeCurrencyType( stream );
    writeAmount( stream );
    writeGatewayId( stream );
    writeProviderId( stream );
    writeProductId( stream );
    writeUserDataType( stream );
    writeUserData( stream );
    writeExtraData( stream );
    writeCashier( stream );
    writeReceiptno( stream );
  }

  private void writeMsgVersion( WEC_UPB_ByteArrayBuilder stream ) {
	    stream.write( MSG_VERSION );
	  }

  private void writeTransNo( WEC_UPB_ByteArrayBuilder stream )
  {
    // The pattern pads to at least five digits, so 42 becomes "00042". Values above 99999 produce
    // more digits and a longer field.
    DecimalFormat format = new DecimalFormat( "00000" );
    String strTransNo = format.format( this._transNo );
    byte bytes[] = strTransNo.getBytes();
    stream.write( bytes );
  }

  private void writeOperationType( WEC_UPB_ByteArrayBuilder stream )
  {
    // The type is written as a zero followed by the type value; for example, 11 goes out as 0 then
    // 11.
    stream.write( 0 );
    stream.write( this._operationType );
  }

  private void writeCurrencyType( WEC_UPB_ByteArrayBuilder stream )
  {
    stream.write( this._currency );
  }

  private void writeAmount( WEC_UPB_ByteArrayBuilder stream )
  {

    // Nine-digit zero padding: an amount of 1250 becomes "000001250".
    DecimalFormat format = new DecimalFormat( "000000000" );
    String strAmount = format.format( _amount );
    stream.write( strAmount.getBytes() );
  }

  private void writeGatewayId( WEC_UPB_ByteArrayBuilder stream )
  {
    // The gateway id is always written as two zeros.
    stream.write( 0 );
    stream.write( 0 );
  }

  private void writeProviderId( WEC_UPB_ByteArrayBuilder stream )
  {
    // The provider id is split into tens and units. For example, 7 is written as 0,7; 42 as 4,2;
    // and 123 as 12,3.
    if ( this._providerId < 10 ) {
      stream.write( 0 );
      stream.write( this._providerId );
    } else {
      int x = this._providerId / 10;
      stream.write( x );
      stream.write( this._providerId - (x * 10) );
    }
  }

  private void writeProductId( WEC_UPB_ByteArrayBuilder stream )
  {
    // The product id is right-padded with spaces to 32 bytes.
    stream.write( fillASCIIChar( this._productId, 32 ) );
  }

  private void writeUserDataType( WEC_UPB_ByteArrayBuilder stream )
  {
    stream.write( this._userDataType );
  }

  private void writeUserData( WEC_UPB_ByteArrayBuilder stream )
  {
    GpeLogger.logDebug( getClass(), "Jeeg _userDataType = " + _userDataType);
    GpeLogger.logDebug( getClass(), "Jeeg _userdata = " + _userData);
    GpeLogger.logDebug( getClass(), "Jeeg _userdata[>20] = " + new String(_userDataBytes));

    GpeLogger.logDebug( getClass(), "Jeeg _flagGiftCard = " + _flagGiftCard);

    // Only the gift-card type combined with the flag takes the digit encoding. Otherwise the user
    // data is padded to 20 bytes, and it is all spaces when it was moved to extra data.
    if ( (this._userDataType == GIFT_CARD_USERDATA_TYPE) && _flagGiftCard){
      GpeLogger.logDebug( getClass(), "Jeeg prendo i dati dalle tracce");
      stream.write( getGiftCardUserData());
    } else {
      GpeLogger.logDebug( getClass(), "Jeeg fill a 20");
      stream.write( fillASCIIChar( this._userData, 20 ) );
    }
  }

  /**
   * Puts the userDataLength value given to the constructor in byte 0, then the big-endian
   * two's-complement bytes of _userData read as a decimal number, then 0xFF up to byte 19. "255"
   * gives BigInteger bytes 00 FF, so the result is length, 00, FF and 17 filler bytes. Non-digit
   * user data makes BigInteger throw NumberFormatException.
   */
  private byte[] getGiftCardUserData(){
    final int USER_DATA_LENGTH = 20;
    final byte FILLER = (byte) 0xFF;

    byte[] track2 = (new BigInteger(_userData)).toByteArray();
    byte[] userDataByteArray = new byte[USER_DATA_LENGTH];

    int track2Length = track2.length;
    userDataByteArray[0] = (byte)_userDataLength;
    for(int i = 0; i < track2Length; i++)
      userDataByteArray[1 + i] = track2[i];
    for(int i = track2Length + 1; i < USER_DATA_LENGTH; i++)
      userDataByteArray[i] = FILLER;

    return userDataByteArray;
  }



  private void writeExtraData( WEC_UPB_ByteArrayBuilder stream ){

    // The length is sent as a high byte and a low byte: 300 bytes are written as 1 and 44.
    stream.write( _extraData.length / 0x100 );
    stream.write( _extraData.length % 0x100 );
    stream.write( _extraData );
    GpeLogger.logDebug( getClass(), "extraData finale inviato a UPB = " + new PrintHexBuffer( _extraData ));
  }

  /**
   * Questo metodo costruisce l'extraData
   *
   */
  private void extraDataBuilder( ){

    /**
     *
     * TAG_DEPT_NO                  0x1F81 0x02
     * TAG_ITEM_DESC                0x1F81 0x03
     * TAG_LEN_BUONO (>20byte)      0x1F81 0x00
     */

    if ((_deptNoBytes.length > 0) && (_itemDescBytes.length > 0)){
      /** se ci sono dati per dept e ItemDesc li aggiungo ad extraData*/

      // numero reparto
      byte[] tagDeptNo = { (byte)0x1F, (byte)0x81, (byte)0x02 }; // tag per numero reparto
      // Each entry is the three tag bytes, one length byte, then the value. A dept number "12"
      // becomes 1F 81 02 02 followed by the bytes of "12". Both tags are added only when both
      // strings are non-empty, dept first.
      byte[] newTag = new byte[ tagDeptNo.length + 1 + _deptNoBytes.length ] ;
      System.arraycopy( tagDeptNo, 0, newTag, 0, tagDeptNo.length );
      newTag[tagDeptNo.length] = ( byte )_deptNoBytes.length;
      System.arraycopy( _deptNoBytes, 0, newTag, tagDeptNo.length + 1, _deptNoBytes.length);

      GpeLogger.logDebug( getClass(), "creato tag extraData per numero reparto = " + new PrintHexBuffer( newTag ));
      appendToExtraData( newTag );

      // descrizione articolo
      byte[] tagItemDesc = {(byte)0x1F, (byte)0x81, (byte)0x03}; // tag per descrizione articolo
      newTag = new byte[ tagItemDesc.length + 1 + _itemDescBytes.length ] ;
      System.arraycopy( tagItemDesc, 0, newTag, 0, tagItemDesc.length );
      newTag[tagItemDesc.length] = ( byte )_itemDescBytes.length;
      System.arraycopy( _itemDescBytes, 0, newTag, tagItemDesc.length + 1, _itemDescBytes.length);

      GpeLogger.logDebug( getClass(), "creato tag extraData per descrizione articolo = " + new PrintHexBuffer( newTag ));
      appendToExtraData( newTag );
    }

    // The long meal-voucher code is appended last, after the caller's data and the dept and item
    // tags.
    if( (_userDataBytes.length > 20) && (_userDataType == BUONO_PASTO_TO_EXTRADATA_USERDATA_TYPE)){
      // codice Buono Pasto > 20byte
      byte[] tagLenBuono = {(byte)0x1F, (byte)0x81, (byte)0x00}; // tag per codice Buono Pasto > 20byte
      byte[] newTag = new byte[ tagLenBuono.length + 1 + _userDataBytes.length ] ;
      System.arraycopy( tagLenBuono, 0, newTag, 0, tagLenBuono.length );
      newTag[tagLenBuono.length] = ( byte )_userDataBytes.length;
      System.arraycopy( _userDataBytes, 0, newTag, tagLenBuono.length + 1, _userDataBytes.length);
      GpeLogger.logDebug( getClass(), "creato tag extraData per codice Buono Pasto > 20byte = " + new PrintHexBuffer( newTag ));

      appendToExtraData( newTag );
    }

  }



  /**
   * Questo metodo concatena un nuovo tag ad un campo extraData già esistente
   *
   * @param tag
   */
  private void appendToExtraData( byte[] tag ){
    // Appending allocates a new array, old contents first. Any earlier reference to _extraData
    // keeps the shorter array.
    byte[] extraDataPreesistente = _extraData;
    _extraData = new byte[ extraDataPreesistente.length + tag.length ];
    System.arraycopy( extraDataPreesistente, 0, _extraData, 0, extraDataPreesistente.length );
    System.arraycopy( tag, 0, _extraData, extraDataPreesistente.length, tag.length );
    GpeLogger.logDebug( getClass(), "_extraData attuale = " + new PrintHexBuffer( _extraData ));
  }


  private void writeCashier( WEC_UPB_ByteArrayBuilder stream )
  {
    // Eight-digit zero padding: cashier 37 becomes "00000037".
    DecimalFormat format = new DecimalFormat( "00000000" );
    String strCashier = format.format( this._cashier );
    byte bytes[] = strCashier.getBytes();

    stream.write( bytes );
  }

  private void writeReceiptno( WEC_UPB_ByteArrayBuilder stream )
  {
    // The receipt number uses the same eight-digit padding as the cashier.
    DecimalFormat format = new DecimalFormat( "00000000" );
    String strReceiptno = format.format( this._receiptNo );
    byte bytes[] = strReceiptno.getBytes();
    stream.write( bytes );
  }

  private byte[] fillASCIIChar( String stringa, int lunghezza )
  {
    // Shorter strings are right-padded with spaces, so "AB" at width 4 gives A, B, space, space. A
    // string longer than the width drives the loop past the end of padded and throws
    // ArrayIndexOutOfBoundsException.
    byte[] bytes = stringa.getBytes();
    byte[] padded = new byte[lunghezza];
    Arrays.fill( padded, (byte) 32 );
    final int strLength = stringa.length();
    for ( int i = 0; i < strLength; i++ ) {
      padded[i] = bytes[i];
    }
    return padded;
  }

  public int getReceiveTimeOut()
  {
    // A new WECClientTimeOut is created on each call to read the authorization timeout.
    return new WECClientTimeOut().getUPBRequestAuthorizationTimeOut();
  }

  public int getNumberOfRetries()
  {
    // Zero retries, so the request is sent once.
    return 0;
  }
}
