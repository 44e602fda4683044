/*
 * Builds the outgoing transfer-amount frame from a GUI command. The constructor only stores the
 * command and the CMD byte; getByteArray first sums the frame size from the command's fields, then
 * writes the fields in the same order. The size pass and the write pass must agree field for
 * field, or the writes run past the array or leave unwritten bytes at its end.
 */
package eu.quamera.baxi.protocols.dfs13;

import eu.quamera.baxi.threadIO.GuiCommand;
import eu.quamera.baxi.threadIO.message.Message;
import eu.quamera.baxi.util.Conversions;

public class DFS13TransferAmountMessage extends DFS13Message
{
	public DFS13TransferAmountMessage(GuiCommand gCmd)
	{
		super(Message.Type.DFS_13_FRAME);

		_GuiCmd = gCmd;
		_cmd     = 0x51;
	}

	@Override
	public byte[] getByteArray()
	{
		/*
		 * Layout: CMD, 20 zero bytes, operator ID, additional function ID,
		 * three amounts each preceded by its type, optional data, and the
		 * article details, payment condition code, auth code and optional
		 * data fields, each preceded by a 0x1C separator when present.
		 */

		int pos = 0;
		// Fixed part: 1 CMD byte, 20 filler '0' bytes, 1 function byte and three 1-byte types each
		// with an 11-digit amount, which is 58 bytes, leaving 4 for the operator ID, so the ID
		// must be four characters.
		int size = 62; // Default size
		int sepSize = 0;
		boolean sep2 = false;
		boolean sep3 = false;
		boolean sep4 = false;
		boolean sep5 = false;

		// The data string is written straight after amount 3, with no separator of its own.
		if (_GuiCmd.getData() != null)
			size+=_GuiCmd.getData().length();

		if (_GuiCmd.getArticleDetails() != null && _GuiCmd.getArticleDetails().length() > 0)
		{
			sep2 = true;
			size+=_GuiCmd.getArticleDetails().length();
		}
		// A later optional field switches on every earlier separator, so each field keeps its
		// slot; an auth code alone, for example, gives three 0x1C bytes with empty article and
		// payment fields between them. The payment code always counts as 3 bytes.
		if (_GuiCmd.getPaymentConditionCode() != null && _GuiCmd.getPaymentConditionCode().length() > 0)
		{
			sep2 = true;
			sep3 = true;
			size+=3;
		}
		if (_GuiCmd.getAuthCode() != null && _GuiCmd.getAuthCode().length() > 0)
		{
			sep2 = true;
			sep3 = true;
			sep4 = true;
			size+= _GuiCmd.getAuthCode().length();
		}
		if (_GuiCmd.getOptionalData() != null && _GuiCmd.getOptionalData().length() > 0)
		{
			sep2 = true;
			sep3 = true;
			sep4 = true;
			sep5 = true;
			size+= _GuiCmd.getOptionalData().length();
		}

		if (sep2)
			sepSize++;
		if (sep3)
			sepSize++;
		if (sep4)
			sepSize++;
		if (sep5)
			sepSize++;

		size+=sepSize;

		// Java zero-fills the new array, so any byte that is not written stays 0x00.
		byte[] byteArray = new byte[size];


		byteArray[pos++] = _cmd;
		byteArray[pos++] = 0x30;       // Operator ID
		byteArray[pos++] = 0x30;
		byteArray[pos++] = 0x30;
		byteArray[pos++] = 0x30;
		byteArray[pos++] = 0x30;
		byteArray[pos++] = 0x30;
		byteArray[pos++] = 0x30;
		byteArray[pos++] = 0x30;
		byteArray[pos++] = 0x30;
		byteArray[pos++] = 0x30;
		byteArray[pos++] = 0x30;
		byteArray[pos++] = 0x30;
		byteArray[pos++] = 0x30;
		byteArray[pos++] = 0x30;
		byteArray[pos++] = 0x30;
		byteArray[pos++] = 0x30;
		byteArray[pos++] = 0x30;
		byteArray[pos++] = 0x30;
		byteArray[pos++] = 0x30;
		byteArray[pos++] = 0x30;
		System.arraycopy( Conversions.charArr2ByteArr(_GuiCmd.getOperID().toCharArray(), _GuiCmd.getOperID().length()), 0, byteArray, pos, _GuiCmd.getOperID().length());
		pos+=_GuiCmd.getOperID().length();
		byteArray[pos++] = 0x30;        // Additional Function IDs
		byteArray[pos++] = (byte)_GuiCmd.getType1();           // Amount 1: Type

		String s = getAmountString(_GuiCmd.getAmount1());

		System.arraycopy( Conversions.charArr2ByteArr(s.toCharArray(), s.length()), 0, byteArray, pos, s.length());
		pos+=s.length();

		byteArray[pos++] = (byte)_GuiCmd.getType2();           // Amount 2: Type

		// Amount 2 is only written when amount 1's type is 0x33; otherwise 11 spaces keep the
		// field width.
		if (_GuiCmd.getType1() == 0x33)
		{
			s = getAmountString(_GuiCmd.getAmount2());
		}
		else
		{
			s = "           ";
		}

		System.arraycopy( Conversions.charArr2ByteArr(s.toCharArray(), s.length()), 0, byteArray, pos, s.length());
		pos+=s.length();
		byteArray[pos++] = (byte)_GuiCmd.getType3();           // Amount 3: Type

		// Amount 3 is written unless its own type is 0x30, again falling back to 11 spaces.
		if (_GuiCmd.getType3() != 0x30)
			s = getAmountString(_GuiCmd.getAmount3());
		else
			s = "           ";

		System.arraycopy( Conversions.charArr2ByteArr(s.toCharArray(), s.length()), 0, byteArray, pos, s.length());
		pos+=s.length();

		if ( _GuiCmd.getData() != null && _GuiCmd.getData().length() > 0)
		{
			System.arraycopy( Conversions.charArr2ByteArr(_GuiCmd.getData().toCharArray(), _GuiCmd.getData().length()), 0, byteArray, pos, _GuiCmd.getData().length());
			pos+=_GuiCmd.getData().length();
		}

		if ( sep2 )
			byteArray[pos++] = 0x1C;         // Separator

		if ( _GuiCmd.getArticleDetails() != null && _GuiCmd.getArticleDetails().length() > 0)
		{
			System.arraycopy( Conversions.charArr2ByteArr(_GuiCmd.getArticleDetails().toCharArray(), _GuiCmd.getArticleDetails().length()), 0, byteArray, pos, _GuiCmd.getArticleDetails().length());
			pos+=_GuiCmd.getArticleDetails().length();
		}

		if ( sep3 )
			byteArray[pos++] = 0x1C;         // Separator

		if ( _GuiCmd.getPaymentConditionCode() != null && _GuiCmd.getPaymentConditionCode().length() > 0)
		{
			// The code is space-padded to the 3 bytes counted above and must be at most 3
			// characters, e.g. "7" becomes "7  ".
			char [] pcc = {' ', ' ', ' '};
			for (int i = 0; i < _GuiCmd.getPaymentConditionCode().length(); i++)
			{
				pcc[i] = _GuiCmd.getPaymentConditionCode().charAt(i);
			}

			System.arraycopy( Conversions.charArr2ByteArr(pcc, pcc.length), 0, byteArray, pos, pcc.length);
			pos+=pcc.length;
		}

		if ( sep4 )
			byteArray[pos++] = 0x1C;         // Separator

		if ( _GuiCmd.getAuthCode() != null && _GuiCmd.getAuthCode().length() > 0)
		{
			System.arraycopy( Conversions.charArr2ByteArr(_GuiCmd.getAuthCode().toCharArray(), _GuiCmd.getAuthCode().length()), 0, byteArray, pos, _GuiCmd.getAuthCode().length());
			pos+=_GuiCmd.getAuthCode().length();
		}

		if ( sep5 )
			byteArray[pos++] = 0x1C;         // Separator

		if ( _GuiCmd.getOptionalData() != null && _GuiCmd.getOptionalData().length() > 0)
		{
			System.arraycopy( Conversions.charArr2ByteArr(_GuiCmd.getOptionalData().toCharArray(), _GuiCmd.getOptionalData().length()), 0, byteArray, pos, _GuiCmd.getOptionalData().length());
			pos+=_GuiCmd.getOptionalData().length();
		}

		return byteArray;
	}

	/**
	 * Left-pads the decimal form with '0' to 11 characters, e.g. 1250 gives "00000001250"; an
	 * int's decimal form is at most 11 characters, so the pad count is never negative.
	 */
	private String getAmountString(int n1)
	{
		String s = "" +  n1;
		int cnt = 11 - s.length();
		char [] c = new char[cnt];

		for (int i = 0; i < cnt; i++)
			c[i] = '0';

		s = new String(c) + n1;

		return s;
	}
}
