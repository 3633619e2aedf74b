/*
 * Contract for turning a POS request map into a GPE command built through the given factory.
 */
package com.norsarel.gpe.std;

import java.util.Map;

public interface PosCommandCreatorInterface
{
	GpeCommandInterface createGpeCommand(Map dataFromPos, GpeCommandFactory gpeCommandFactory);
}
