/*
 * Builds the byte frame for a BIB transaction request from a GUI command. The first character of
 * the command's bib data string selects a layout. Fixed-width fields are cut from set positions in
 * that string into instance fields. The frame is then filled in a fixed order: command byte,
 * layout code, operator ID, zero-padded amount, and the fields that layout needs. The instance
 * fields are overwritten on every getByteArray call, and each branch reads only the fields it
 * refreshed in that call.
 */
package eu.quamera.baxi.protocols.dfs13;

import eu.quamera.baxi.threadIO.GuiCommand;
import eu.quamera.baxi.threadIO.message.Message;
import eu.quamera.baxi.util.Conversions;

/**
 * This class is a DFS_13-Message that sends a BIB transaction to the terminal
 */

public class DFS13BibTransaction extends DFS13Message {
	/**
	 * Widths of the slices cut from the bib data. INFO_1_LEN also sets the operator ID width (11 -
	 * 5 = 6) and the zero-padded amount width (11).
	 */
	private static final int INFO_1_LEN = 11;
	private static final int INFO_2_LEN = 11;
	private static final int INFO_3_LEN = 11;
	private static final int INFO_4_LEN = 25;
	private static final int INFO_5_LEN = 4;
	private static final int INFO_6_LEN = 6;

	/**
	 * Slices from the most recent getByteArray call. A branch refreshes only the fields it uses,
	 * so a new use of a field in a branch needs the matching getter call in that same branch
	 * first.
	 */
	private String operID;
	private String info1;
	private String info2;
	private String info3;
	private String info5;
	private String info6;
	/**
	 * 25 characters read directly at positions 40 to 64, and only by layout '7'.
	 */
	private String kid;

	/**
	 * Bib data and amount are read from the command only when getByteArray runs, not here. The
	 * 0xAA command byte leads every frame this class builds.
	 */
	public DFS13BibTransaction(GuiCommand GuiCmd) {
		super(Message.Type.DFS_13_FRAME);
		_GuiCmd = GuiCmd;
		_cmd = (byte)0xAA;
	}

	/**
	 * Every buffer size below is a constant that assumes full-width slices, so any change to a
	 * field's width, order or presence must be matched in that branch's size.
	 */
	@Override
	public byte[] getByteArray() {
		byte[] ret = null;
		int posMsg = 0;
		int offset = 0;
		boolean withDiffCommissionDate;
		boolean isBlank;

		getOperID();
		// An empty bib data string makes charAt throw here. A code that matches no case leaves ret
		// null, so the method returns null.
		int checkCode = _GuiCmd.getBibData().charAt( 0 );

		switch ( checkCode )
		{
			// Layout D: info6 is read at 0x1d (29), directly after info2 at positions 18 to 28.
			case 'D':
				getInfo1();
				getInfo2();
				getInfo6( 0x1d );
				// Only exactly eleven spaces count as blank; a failed read leaves "", which is not
				// blank and takes the 42- or 48-byte size.
				isBlank = "           ".equals( info1 );

				// A missing or all-space info6 means no differing commission date, which would add
				// 6 bytes. A failed read gives "", which counts as missing. Size: 1 command + 1
				// code + 6 operator ID + 11 amount + 11 info2 + 1 separator = 31. A non-blank
				// info1 adds 11 (42), and the date 6 more (37 or 48).
				if ( info6 == null || info6.isEmpty() || "      ".equals( info6 ) )
				{
					withDiffCommissionDate = false;
					posMsg = isBlank
						? 31
						: 42;
				}
				else
				{
					withDiffCommissionDate = true;
					posMsg = isBlank
						? 37
						: 48;
				}

				ret = new byte[ posMsg ];
				ret[ offset++ ] = _cmd;

				// The layout code is written as a literal, not copied from the bib data; layouts B
				// and C are the exception.
				ret[ offset++ ] = 'D';

				System.arraycopy( Conversions.charArr2ByteArr( operID.toCharArray(), operID.length() ), 0, ret, offset, operID.length() );
				offset += operID.length();

				// The amount comes from the command's separate amount value, not from the bib data
				// string, and is always 11 digits wide.
				String amountString = DFS13BibTransaction.getAmountString( _GuiCmd.getBibAmount() );
				System.arraycopy( Conversions.charArr2ByteArr( amountString.toCharArray(), amountString.length() ), 0, ret, offset,  amountString.length() );
				offset += amountString.length();

				System.arraycopy( Conversions.charArr2ByteArr( info2.toCharArray(), info2.length() ), 0, ret, offset,  info2.length() );
				offset += info2.length();

				// Unlike other layouts, info1 goes after info2 here and is left out entirely when
				// blank; the separator follows in both cases.
				if ( isBlank )
				{
					ret[ offset++ ] = 0x1c;
					if ( withDiffCommissionDate )
					{
						System.arraycopy( Conversions.charArr2ByteArr( info6.toCharArray(), info6.length() ), 0, ret, offset,  info6.length() );
						offset += info6.length();
					}
				}
				else
				{
					System.arraycopy( Conversions.charArr2ByteArr( info1.toCharArray(), info1.length() ), 0, ret, offset, info1.length() );
					offset += info1.length();

					ret[ offset++ ] = 0x1c;
					if ( withDiffCommissionDate )
					{
						System.arraycopy( Conversions.charArr2ByteArr( info6.toCharArray(), info6.length() ), 0, ret, offset,  info6.length() );
						offset += info6.length();
					}
				}
				break;

			// Layout 1 reads contiguous slices: info3 at 29 to 39, info5 at 40 to 43, info6 at 44
			// to 49. Size: 2 + 6 operator + 11 amount + 11 info1 + 10 info2 + 10 info3 + 4 info5 +
			// 1 separator = 55, or 61 with the date.
			case '1':
				getInfo1();
				getInfo2();
				getInfo3( 0x1d );
				getInfo5( 0x28 );
				getInfo6( 0x2c );

				if ( info6 == null || info6.isEmpty() || "      ".equals( info6 ) )
				{
					withDiffCommissionDate = false;
					posMsg = 55;
				}
				else
				{
					withDiffCommissionDate = true;
					posMsg = 61;
				}

				ret = new byte[ posMsg ];
				ret[ offset++ ] = _cmd;

				ret[ offset++ ] = '1';

				System.arraycopy( Conversions.charArr2ByteArr( operID.toCharArray(), operID.length() ), 0, ret, offset,  operID.length() );
				offset += operID.length();

				String amount1String = DFS13BibTransaction.getAmountString( _GuiCmd.getBibAmount() );
				System.arraycopy( Conversions.charArr2ByteArr( amount1String.toCharArray(), amount1String.length() ), 0, ret, offset,  amount1String.length() );
				offset += amount1String.length();

				System.arraycopy( Conversions.charArr2ByteArr( info1.toCharArray(), info1.length() ), 0, ret, offset,  info1.length() );
				offset += info1.length();

				// Only the first 10 of info2's and info3's 11 characters are sent, which is why
				// the size counts 10 for each.
				System.arraycopy( Conversions.charArr2ByteArr( info2.toCharArray(), info2.length() - 1 ), 0, ret, offset,  info2.length() - 1 );
				offset += info2.length() - 1;

				System.arraycopy( Conversions.charArr2ByteArr( info3.toCharArray(), info3.length() - 1 ), 0, ret, offset,  info3.length() - 1 );
				offset += info3.length() - 1;

				System.arraycopy( Conversions.charArr2ByteArr( info5.toCharArray(), info5.length() ), 0, ret, offset,  info5.length() );
				offset += info5.length();

				// The separator comes before the optional date, so a receiver sees the same prefix
				// with or without it.
				ret[ offset++ ] = 0x1c;
				if ( withDiffCommissionDate )
				{
					System.arraycopy( Conversions.charArr2ByteArr( info6.toCharArray(), info6.length() ), 0, ret, offset,  info6.length() );
					offset += info6.length();
				}
				break;

			// Layout 2 size: 2 + 6 + 11 amount + 10 info1 + 10 info2 + 11 info3 + 6 issue date + 6
			// valid date + 4 info5 = 66, or 72 with the date. No separator is written.
			case '2':
				getInfo1();
				getInfo2();
				getInfo3( 0x1d );
				// These two dates are cut without a catch, so bib data shorter than 52 characters
				// makes substring throw out of getByteArray. info5 and info6 are then read at 65
				// and 69; positions 52 to 64 are not used by this layout.
				String issueDate = _GuiCmd.getBibData().substring( 0x28, 0x28 + 6 );
				String validDate = _GuiCmd.getBibData().substring( 0x2e, 0x2e + 6 );
				getInfo5( 0x41 );
				getInfo6( 0x45 );
				if ( info6 == null || info6.isEmpty() || "      ".equals( info6 ) )
				{
					withDiffCommissionDate = false;
					posMsg = 66;
				}
				else
				{
					withDiffCommissionDate = true;
					posMsg = 72;
				}

				ret = new byte[ posMsg ];
				ret[ offset++ ] = _cmd;

				ret[ offset++ ] = '2';

				System.arraycopy( Conversions.charArr2ByteArr( operID.toCharArray(), operID.length() ), 0, ret, offset, operID.length() );
				offset += operID.length();

				String amount2String = DFS13BibTransaction.getAmountString( _GuiCmd.getBibAmount() );
				System.arraycopy( Conversions.charArr2ByteArr( amount2String.toCharArray(), amount2String.length() ), 0, ret, offset,  amount2String.length() );
				offset += amount2String.length();

				// All 11 characters are converted, but only 10 bytes are copied, so the last
				// character of info1 and of info2 is dropped. info3 is sent in full here, unlike
				// layout 1.
				System.arraycopy( Conversions.charArr2ByteArr( info1.toCharArray(), info1.length() ), 0, ret, offset,  info1.length() - 1 );
				offset += info1.length() - 1;

				System.arraycopy( Conversions.charArr2ByteArr( info2.toCharArray(), info2.length() ), 0, ret, offset,  info2.length() - 1 );
				offset += info2.length() - 1;

				System.arraycopy( Conversions.charArr2ByteArr( info3.toCharArray(), info3.length() ), 0, ret, offset,  info3.length() );
				offset += info3.length();

				System.arraycopy( Conversions.charArr2ByteArr( issueDate.toCharArray(), issueDate.length() ), 0, ret, offset,  issueDate.length() );
				offset += issueDate.length();

				System.arraycopy( Conversions.charArr2ByteArr( validDate.toCharArray(), validDate.length() ), 0, ret, offset,  validDate.length() );
				offset += validDate.length();

				System.arraycopy( Conversions.charArr2ByteArr( info5.toCharArray(), info5.length() ), 0, ret, offset,  info5.length() );
				offset += info5.length();
				if ( withDiffCommissionDate )
				{
					System.arraycopy( Conversions.charArr2ByteArr( info6.toCharArray(), info6.length() ), 0, ret, offset,  info6.length() );
					offset += info6.length();
				}
				break;

			// Layout 3 is built exactly like layout D; only the code byte differs.
			case '3':
					getInfo1();
					getInfo2();
					getInfo6( 0x1d );
					isBlank = "           ".equals( info1 );

					if ( info6 == null || info6.isEmpty() || "      ".equals( info6 ) )
					{
						withDiffCommissionDate = false;
						posMsg = isBlank
							? 31
							: 42;
					}
					else
					{
						withDiffCommissionDate = true;
						posMsg = isBlank
							? 37
							: 48;
					}

					ret = new byte[ posMsg ];
					ret[ offset++ ] = _cmd;

					ret[ offset++ ] = '3';

					System.arraycopy( Conversions.charArr2ByteArr( operID.toCharArray(), operID.length() ), 0, ret, offset,  operID.length() );
					offset += operID.length();

					String amount3String = DFS13BibTransaction.getAmountString( _GuiCmd.getBibAmount() );
					System.arraycopy( Conversions.charArr2ByteArr( amount3String.toCharArray(), amount3String.length() ), 0, ret, offset,  amount3String.length() );
					offset += amount3String.length();

					System.arraycopy( Conversions.charArr2ByteArr( info2.toCharArray(), info2.length() ), 0, ret, offset,  info2.length() );
					offset += info2.length();

					if ( isBlank )
					{
						ret[ offset++ ] = 0x1c;
						if ( withDiffCommissionDate )
						{
							System.arraycopy( Conversions.charArr2ByteArr( info6.toCharArray(), info6.length() ), 0, ret, offset,  info6.length() );
							offset += info6.length();
						}
					}
					else
					{
						System.arraycopy( Conversions.charArr2ByteArr( info1.toCharArray(), info1.length() ), 0, ret, offset, info1.length() );
						offset += info1.length();

						ret[ offset++ ] = 0x1c;
						if ( withDiffCommissionDate )
						{
							System.arraycopy( Conversions.charArr2ByteArr( info6.toCharArray(), info6.length() ), 0, ret, offset,  info6.length() );
							offset += info6.length();
						}
					}
					break;

			// Layout 4 size: 2 + 6 + 11 amount + 1 flag byte + 11 info2 = 31, or 37 with the date.
			// info1 itself is never copied.
			case '4':
				getInfo1();
				getInfo2();
				getInfo6( 0x1d );
				if ( info6 == null || info6.isEmpty() || "      ".equals( info6 ) )
				{
					withDiffCommissionDate = false;
					posMsg = 31;
				}
				else
				{
					withDiffCommissionDate = true;
					posMsg = 37;
				}

				ret = new byte[ posMsg ];
				ret[ offset++ ] = _cmd;

				ret[ offset++ ] = '4';

				System.arraycopy( Conversions.charArr2ByteArr( operID.toCharArray(), operID.length() ), 0, ret, offset, operID.length() );
				offset += operID.length();

				String amount4String = DFS13BibTransaction.getAmountString( _GuiCmd.getBibAmount() );
				System.arraycopy( Conversions.charArr2ByteArr( amount4String.toCharArray(), amount4String.length() ), 0, ret, offset,  amount4String.length() );
				offset += amount4String.length();

				// The flag byte is '1' (0x31) only when info1 is eleven zeros; a blank info1 and
				// any other value both give '0' (0x30).
				boolean empty = "           ".equals( info1 );
				boolean cardError = "00000000000".equals( info1 );

				if ( empty )
				{
					ret[ offset++ ] = 0x30;
				}
				else if ( cardError )
				{
					ret[ offset++ ] = 0x31;
				}
				else
				{
					ret[ offset++ ] = 0x30;
				}

				System.arraycopy( Conversions.charArr2ByteArr( info2.toCharArray(), info2.length() ), 0, ret, offset,  info2.length() );
				offset += info2.length();

				if ( withDiffCommissionDate )
				{
					System.arraycopy( Conversions.charArr2ByteArr( info6.toCharArray(), info6.length() ), 0, ret, offset,  info6.length() );
					offset += info6.length();
				}
				break;

			// Layout 5 sends no amount: 2 + 6 operator = 8 bytes, plus 11 when info1 is not blank.
			case '5':
				getInfo1();
				isBlank = "           ".equals( info1 );

				if ( isBlank )
				{
					posMsg = 8;
				}
				else
				{
					posMsg = 19;
				}

				ret = new byte[ posMsg ];
				ret[ offset++ ] = _cmd;

				ret[ offset++ ] = '5';

				System.arraycopy( Conversions.charArr2ByteArr( operID.toCharArray(), operID.length() ), 0, ret, offset, operID.length() );
				offset += operID.length();

				if ( !isBlank )
				{
					System.arraycopy( Conversions.charArr2ByteArr( info1.toCharArray(), info1.length() ), 0, ret, offset,  info1.length() );
					offset += info1.length();
				}

				break;
			// Layout 7 size: 2 + 6 + 11 amount + 11 info1 + 10 info2 + 10 info3 + 4 info5 + 25 kid
			// + 1 separator = 80. kid is cut without a catch, so bib data shorter than 65
			// characters throws here. info5 sits at 65, right after kid, but is written before it.
			case '7':
				getInfo1();
				getInfo2();
				getInfo3( 0x1d );
				kid = _GuiCmd.getBibData().substring( 40, 40 + INFO_4_LEN );
				getInfo5( 0x41 );
				posMsg = 80;

				ret = new byte[ posMsg ];
				ret[ offset++ ] = _cmd;

				ret[ offset++ ] = '7';

				System.arraycopy( Conversions.charArr2ByteArr( operID.toCharArray(), operID.length() ), 0, ret, offset,  operID.length() );
				offset += operID.length();

				String amount7String = DFS13BibTransaction.getAmountString( _GuiCmd.getBibAmount() );
				System.arraycopy( Conversions.charArr2ByteArr( amount7String.toCharArray(), amount7String.length() ), 0, ret, offset,  amount7String.length() );
				offset += amount7String.length();

				System.arraycopy( Conversions.charArr2ByteArr( info1.toCharArray(), info1.length() ), 0, ret, offset,  info1.length() );
				offset += info1.length();

				System.arraycopy( Conversions.charArr2ByteArr( info2.toCharArray(), info2.length() - 1 ), 0, ret, offset,  info2.length() - 1 );
				offset += info2.length() - 1;

				System.arraycopy( Conversions.charArr2ByteArr( info3.toCharArray(), info3.length() - 1 ), 0, ret, offset,  info3.length() - 1 );
				offset += info3.length() - 1;

				System.arraycopy( Conversions.charArr2ByteArr( info5.toCharArray(), info5.length() ), 0, ret, offset,  info5.length() );
				offset += info5.length();

				System.arraycopy( Conversions.charArr2ByteArr( kid.toCharArray(), kid.length() ), 0, ret, offset,  kid.length() );
				offset += kid.length();

				ret[ offset++ ] = 0x1c;
				break;
			// Layout 8 reads the same positions as layout 1 but writes info5 right after info1. It
			// sends only 8 of info3's characters and writes no separator: 2 + 6 + 11 + 11 + 4 + 10
			// + 8 = 52, or 58 with the date.
			case '8':
				getInfo1();
				getInfo2();
				getInfo3( 0x1d );
				getInfo5( 0x28 );
				getInfo6( 0x2c );

				if ( info6 == null || info6.isEmpty() || "      ".equals( info6 ) )
				{
					withDiffCommissionDate = false;
					posMsg = 52;
				}
				else
				{
					withDiffCommissionDate = true;
					posMsg = 58;
				}

				ret = new byte[ posMsg ];
				ret[ offset++ ] = _cmd;

				ret[ offset++ ] = '8';

				System.arraycopy( Conversions.charArr2ByteArr( operID.toCharArray(), operID.length() ), 0, ret, offset,  operID.length() );
				offset += operID.length();

				String amount8String = DFS13BibTransaction.getAmountString( _GuiCmd.getBibAmount() );
				System.arraycopy( Conversions.charArr2ByteArr( amount8String.toCharArray(), amount8String.length() ), 0, ret, offset,  amount8String.length() );
				offset += amount8String.length();

				System.arraycopy( Conversions.charArr2ByteArr( info1.toCharArray(), info1.length() ), 0, ret, offset,  info1.length() );
				offset += info1.length();

				System.arraycopy( Conversions.charArr2ByteArr( info5.toCharArray(), info5.length() ), 0, ret, offset,  info5.length() );
				offset += info5.length();

				System.arraycopy( Conversions.charArr2ByteArr( info2.toCharArray(), info2.length() - 1 ), 0, ret, offset,  info2.length() - 1 );
				offset += info2.length() - 1;

				System.arraycopy( Conversions.charArr2ByteArr( info3.toCharArray(), info3.length() - 3 ), 0, ret, offset,  info3.length() - 3 );
				offset += info3.length() - 3;

				if ( withDiffCommissionDate )
				{
					System.arraycopy( Conversions.charArr2ByteArr( info6.toCharArray(), info6.length() ), 0, ret, offset,  info6.length() );
					offset += info6.length();
				}
				break;

			// Layout 9 sends info1 without its last two characters: 2 + 6 + 11 amount + 9 = 28
			// bytes.
			case '9':
				getInfo1();
				posMsg = 28;

				ret = new byte[ posMsg ];
				ret[ offset++ ] = _cmd;

				ret[ offset++ ] = '9';

				System.arraycopy( Conversions.charArr2ByteArr( operID.toCharArray(), operID.length() ), 0, ret, offset,  operID.length() );
				offset += operID.length();

				String amount9String = DFS13BibTransaction.getAmountString( _GuiCmd.getBibAmount() );
				System.arraycopy( Conversions.charArr2ByteArr( amount9String.toCharArray(), amount9String.length() ), 0, ret, offset,  amount9String.length() );
				offset += amount9String.length();

				System.arraycopy( Conversions.charArr2ByteArr( info1.toCharArray(), info1.length() - 2 ), 0, ret, offset,  info1.length() - 2 );
				offset += info1.length() - 2;
				break;

			// Layout @ reads info5 at 29, directly after info2, and writes it before a
			// 10-character info2: 2 + 6 + 11 + 11 + 4 + 10 = 44 bytes.
			case '@':
				getInfo1();
				getInfo2();
				getInfo5( 0x1d );
				posMsg = 44;

				ret = new byte[ posMsg ];
				ret[ offset++ ] = _cmd;

				ret[ offset++ ] = '@';

				System.arraycopy( Conversions.charArr2ByteArr( operID.toCharArray(), operID.length() ), 0, ret, offset,  operID.length() );
				offset += operID.length();

				String amount10String = DFS13BibTransaction.getAmountString( _GuiCmd.getBibAmount() );
				System.arraycopy( Conversions.charArr2ByteArr( amount10String.toCharArray(), amount10String.length() ), 0, ret, offset,  amount10String.length() );
				offset += amount10String.length();

				System.arraycopy( Conversions.charArr2ByteArr( info1.toCharArray(), info1.length() ), 0, ret, offset,  info1.length() );
				offset += info1.length();

				System.arraycopy( Conversions.charArr2ByteArr( info5.toCharArray(), info5.length() ), 0, ret, offset,  info5.length() );
				offset += info5.length();

				System.arraycopy( Conversions.charArr2ByteArr( info2.toCharArray(), info2.length() - 1 ), 0, ret, offset,  info2.length() - 1 );
				offset += info2.length() - 1;
				break;

			// Layout A calls no slice getter and sends only operator ID and amount: 2 + 6 + 11 =
			// 19 bytes.
			case 'A':
				posMsg = 19;

				ret = new byte[ posMsg ];
				ret[ offset++ ] = _cmd;

				ret[ offset++ ] = 'A';

				System.arraycopy( Conversions.charArr2ByteArr( operID.toCharArray(), operID.length() ), 0, ret, offset,  operID.length() );
				offset += operID.length();

				String amountAString = DFS13BibTransaction.getAmountString( _GuiCmd.getBibAmount() );
				System.arraycopy( Conversions.charArr2ByteArr( amountAString.toCharArray(), amountAString.length() ), 0, ret, offset,  amountAString.length() );
				offset += amountAString.length();
				break;

			// B and C share one layout; the code byte is copied from the bib data so each keeps
			// its own letter. info6 is read at 69 (0x45), as in layout 2. Size 2 + 6 + 11 + 11 =
			// 30, or 36 with the date.
			case 'B':
			case 'C':
				getInfo1();
				getInfo6( 0x45 );
				if ( info6 == null || info6.isEmpty() || "      ".equals( info6 ) )
				{
					withDiffCommissionDate = false;
					posMsg = 30;
				}
				else
				{
					withDiffCommissionDate = true;
					posMsg = 36;
				}

				ret = new byte[ posMsg ];
				ret[ offset++ ] = _cmd;

				ret[ offset++ ] = (byte)(_GuiCmd.getBibData().charAt( 0 ));

				System.arraycopy( Conversions.charArr2ByteArr( operID.toCharArray(), operID.length() ), 0, ret, offset, operID.length() );
				offset += operID.length();

				String amountBCString = DFS13BibTransaction.getAmountString( _GuiCmd.getBibAmount() );
				System.arraycopy( Conversions.charArr2ByteArr( amountBCString.toCharArray(), amountBCString.length() ), 0, ret, offset,  amountBCString.length() );
				offset += amountBCString.length();

				System.arraycopy( Conversions.charArr2ByteArr( info1.toCharArray(), info1.length() ), 0, ret, offset,  info1.length() );
				offset += info1.length();

				if ( withDiffCommissionDate )
				{
					System.arraycopy( Conversions.charArr2ByteArr( info6.toCharArray(), info6.length() ), 0, ret, offset,  info6.length() );
					offset += info6.length();
				}
				break;
		}

		// Null when the code matched no case.
		return ret;
	}

	/**
	 * Cuts positions 1 to 6 (end index 1 + 11 - 5 = 7), right after the layout code. Bib data
	 * shorter than 7 characters gives "".
	 */
	private void getOperID(){
		try{
			operID = _GuiCmd.getBibData().substring( 1, 1 + INFO_1_LEN - 5 );
		}catch(java.lang.StringIndexOutOfBoundsException e){
			operID = "";
		}
	}

	/**
	 * Left-pads the decimal amount with '0' to 11 characters; for example, 1234 gives
	 * "00000001234". Integer.toString never returns more than 11 characters, so the padding array
	 * length is never negative.
	 */
	private static String getAmountString( int amount )
	{
		String s = Integer.toString( amount );
		char[] zeroes = new char[ INFO_1_LEN - s.length() ];
		for (int i=0; i<zeroes.length; i++){
			zeroes[i] = '0';
		}
		s = new String( zeroes );

		return s + amount;
	}

	/**
	 * Positions 7 to 17, directly after the operator ID. A string too short for the whole slice
	 * gives "", not a partial slice.
	 */
	private void getInfo1(){
		try{
			info1 = _GuiCmd.getBibData().substring( 0x07, 0x07 + INFO_1_LEN );
		}catch(java.lang.StringIndexOutOfBoundsException e){
			info1 = "";
		}
	}

	/**
	 * Positions 18 to 28 (0x12 plus 11), directly after info1, at the same place in every layout.
	 */
	private void getInfo2(){
		try{
			info2 = _GuiCmd.getBibData().substring( 0x12, 0x12 + INFO_2_LEN );
		}catch(java.lang.StringIndexOutOfBoundsException e){
			info2 = "";
		}
	}

	/**
	 * The start is passed in because info3's position is not fixed by this method; every caller
	 * here passes 0x1d (29).
	 */
	private void getInfo3( int offset ){
		try{
			info3 = _GuiCmd.getBibData().substring( offset, offset + INFO_3_LEN );
		}catch(java.lang.StringIndexOutOfBoundsException e){
			info3 = "";
		}
	}

	/**
	 * Four characters from the given start; callers pass 29, 40 or 65 depending on the layout.
	 */
	private void getInfo5( int offset ){
		try{
			info5 = _GuiCmd.getBibData().substring( offset, offset + INFO_5_LEN );
		}catch(java.lang.StringIndexOutOfBoundsException e){
			info5 = "";
		}
	}

	/**
	 * Six characters from the given start. The "" left by a failed read is treated by getByteArray
	 * the same as a missing or all-space date.
	 */
	private void getInfo6( int offset ){
		try{
			info6 = _GuiCmd.getBibData().substring( offset, offset + INFO_6_LEN );
		}catch(java.lang.StringIndexOutOfBoundsException e){
			info6 = "";
		}
	}
}
