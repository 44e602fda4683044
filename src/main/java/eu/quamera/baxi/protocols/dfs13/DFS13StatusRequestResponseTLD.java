/*
 * Holds a received 'c' frame by copying its first frameLength bytes, and treats everything after
 * the first byte as the TLD field, handing it out whole or searched for one tag through TLDParser.
 */
package eu.quamera.baxi.protocols.dfs13;

import eu.quamera.baxi.threadIO.message.Message;
import eu.quamera.baxi.util.Conversions;

class DFS13StatusRequestResponseTLD extends DFS13Message
{
	public DFS13StatusRequestResponseTLD(byte[] frame, int frameLength)
	{
		super(Message.Type.DFS_13_FRAME);

		_dataLength = frameLength;
		_data       = new byte[_dataLength];
		_usrMsgType = Message.UsrMsgType.SRR_TLD;
		_cmd        = 0x63; //'c'

		System.arraycopy(frame, 0, _data, 0, _dataLength);
	}

	@Override
	public synchronized String getTLDEntryAsString(byte[] tldTag)
	{
		if (_dataLength < 1)
			return null;
		// Byte 0 is skipped; a one-byte frame yields an empty field, while an empty frame returns
		// null before any copy is made.
		byte[] tldField = new byte[_dataLength -1 ];
		System.arraycopy(_data, 1, tldField,0, _dataLength -1);
		byte[] entry = TLDParser.getTLDTag(tldTag, tldField);
		if ( entry != null)
		{
			return new String( Conversions.byteArr2CharArr( entry, entry.length) );
		}
		else return null;
	}

	@Override
	public byte[] getTerminalDeviceData()
	{
		if (_dataLength < 1)
			return new byte[0];
		byte[] tldField = new byte[_dataLength -1 ];
		System.arraycopy(_data, 1, tldField,0, _dataLength -1);

		return tldField;
	}
}
