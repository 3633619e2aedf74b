/*
 * Contract for turning raw device bytes into a response object, each creator also reporting its
 * own N5P5 code.
 */
package com.norsarel.gpe.epts;

public interface WECResponseCreatorInterface
{
	WECResponseInterface createEptsResponse(byte[] dataFromEpts);
	String getN5P5Code();
}
