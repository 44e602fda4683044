package eu.quamera.baxi.protocols.dfs13;

import eu.quamera.baxi.threadIO.GuiCommand;
import eu.quamera.baxi.threadIO.message.Message;
import eu.quamera.baxi.util.Conversions;

/**
 * A DFS13 'I' (0x49) frame. _data holds everything after the CMD byte. Its first two bytes, read
 * big-endian, give the SendDataCode, and its first SEND_DATA_FIXED_FIELD_SIZE bytes are fixed
 * fields ahead of the data field.
 */
public class DFS13SendDataMessage extends DFS13Message
{
	private static final int HEADER_SIZE                = 1;				// The CMD byte ('I')

	private static final int SEND_DATA_FIXED_FIELD_SIZE = 10;

	/**
	 * The first two bytes equal DATA_FROM_HOST_TO_ITU (0x3131), so a frame built on this header
	 * decodes back to that code.
	 */
	static byte[] hostToITUFrameHeader = {0x31, 0x31, 0x32, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30};

	/**
	 * The first two bytes equal ERROR_CMD_FROM_ECR_TO_ITU (0x3135).
	 * createErrorCommandFromECRToITUFrame overwrites byte 2 of its copy with the error command.
	 */
	static byte[] errorCommandFromECRToITUFrameHeader = {0x31, 0x35, 0x32, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30};

	public enum SendDataCode
	{
		UNDEFINED(0x0000),
		REPORTS_DATA_HEADER(0x3031),
		REC_DATA_AMOUNTS(0x3032),
		TURNOVER_DATA_AMOUNTS(0x3033),
		X_REPORT_DATA_AMOUNTS(0x3034),
		Z_REPORT_DATA_AMOUNTS(0x3035),
		NOT_USED(0x3036),
		INFO_FIELD(0x3037),
		REQ_ENCR_CARD_NUM(0x3038),
		ENCR_CARD_NUM(0x3039),
		REQ_ENCR_CARD_NUM_AND_ISSUER_ID(0x303A),
		ENCR_CARD_NUM_AND_ISSUER_ID(0x303B),

		DATA_FROM_ITU_TO_HOST(0x3130),
		DATA_FROM_HOST_TO_ITU(0x3131),
		DATA_PARAMS_FROM_ITU_TO_ECR(0x3132),
		DATA_PARAMS_FROM_ECR_TO_ITU(0x3133),
		HOST_DISCONNECT(0x3134),
		ERROR_CMD_FROM_ECR_TO_ITU(0x3135),				// This code is only used from ECR to ITU
		B2B_FROM_ECR_TO_HOST_VIA_ITU(0x3136),
		B2B_FROM_HOST_TO_ECR(0x3137),
		TOPUP_DATA_FROM_ITU_TO_ECR(0x3138),
		TLD_REQUEST_FROM_ECR_TO_ITU(0x3139),
		TLD_RESPONSE_FROM_ITU_TO_ECR(0x313A),
		TLD_TERM_STAT_FROM_ITU_TO_ECR(0x313B),
		TERMINAL_READY(0x313D),
		JSON_REQUEST_FROM_ECR_TO_ITU(0x313E),
		JSON_RESPONSE_FROM_ITU_TO_ECR(0x313F),
		JSON_REQUEST_PIN_BYPASS(0x3231);

		private int code;

		private SendDataCode(int code)
		{
			this.code = code;
		}

		public int getValue()
		{
			return code;
		}

		/**
		 * Returns fixed text for each constant. For JSON_REQUEST_PIN_BYPASS the text is
		 * "JSON_REQUEST_PIN_BY_PASS", which is not its name().
		 */
		public static String toString(SendDataCode en)
		{
			String result;
			switch (en)
			{
				case UNDEFINED:                 result = "UNDEFINED";                 break;
				case REPORTS_DATA_HEADER:       result = "REPORTS_DATA_HEADER";       break;
				case REC_DATA_AMOUNTS:          result = "REC_DATA_AMOUNTS";          break;
				case TURNOVER_DATA_AMOUNTS:     result = "TURNOVER_DATA_AMOUNTS";     break;
				case X_REPORT_DATA_AMOUNTS:     result = "X_REPORT_DATA_AMOUNTS";     break;
				case Z_REPORT_DATA_AMOUNTS:     result = "Z_REPORT_DATA_AMOUNTS";     break;
				case NOT_USED:                  result = "NOT_USED";                  break;
				case INFO_FIELD:                result = "INFO_FIELD";                break;
				case REQ_ENCR_CARD_NUM:         result = "REQ_ENCR_CARD_NUM";         break;
				case REQ_ENCR_CARD_NUM_AND_ISSUER_ID:
					result = "REQ_ENCR_CARD_NUM_AND_ISSUER_ID";        break;
				case ENCR_CARD_NUM:             result = "ENCR_CARD_NUM";             break;
				case ENCR_CARD_NUM_AND_ISSUER_ID: result = "ENCR_CARD_NUM_AND_ISSUER_ID"; break;
				case DATA_FROM_ITU_TO_HOST:     result = "DATA_FROM_ITU_TO_HOST";     break;
				case DATA_FROM_HOST_TO_ITU:     result = "DATA_FROM_HOST_TO_ITU";     break;
				case DATA_PARAMS_FROM_ITU_TO_ECR:
					result = "DATA_PARAMS_FROM_ITU_TO_ECR";             break;
				case DATA_PARAMS_FROM_ECR_TO_ITU:
					result = "DATA_PARAMS_FROM_ECR_TO_ITU";             break;
				case HOST_DISCONNECT:           result = "HOST_DISCONNECT";           break;
				case ERROR_CMD_FROM_ECR_TO_ITU: result = "ERROR_CMD_FROM_ECR_TO_ITU"; break;
				case B2B_FROM_ECR_TO_HOST_VIA_ITU:
					result = "B2B_FROM_ECR_TO_HOST_VIA_ITU";            break;
				case B2B_FROM_HOST_TO_ECR:      result = "B2B_FROM_HOST_TO_ECR";      break;
				case TOPUP_DATA_FROM_ITU_TO_ECR:
					result = "TOPUP_DATA_FROM_ITU_TO_ECR";              break;
				case TLD_REQUEST_FROM_ECR_TO_ITU:
					result = "TLD_REQUEST_FROM_ECR_TO_ITU";             break;
				case TLD_RESPONSE_FROM_ITU_TO_ECR:
					result = "TLD_RESPONSE_FROM_ITU_TO_ECR";            break;
				case TLD_TERM_STAT_FROM_ITU_TO_ECR:
					result = "TLD_TERM_STAT_FROM_ITU_TO_ECR";           break;
				case TERMINAL_READY:            result = "TERMINAL_READY";            break;
				case JSON_REQUEST_FROM_ECR_TO_ITU:
					result = "JSON_REQUEST_FROM_ECR_TO_ITU";            break;
				case JSON_RESPONSE_FROM_ITU_TO_ECR:
					result = "JSON_RESPONSE_FROM_ITU_TO_ECR";           break;
				case JSON_REQUEST_PIN_BYPASS  : result = "JSON_REQUEST_PIN_BY_PASS"; break;

				default:                          result = "UNKNOWN";                   break;
			}
			return result;
		}

		/**
		 * Maps a big-endian two-byte code to its constant. 0x0000 and unlisted values such as
		 * 0x313C give UNDEFINED, never null.
		 */
		public static SendDataCode getSendDataCodeEnumValue(int inVal)
		{
			switch (inVal)
			{
				case 0x3031:
					return REPORTS_DATA_HEADER;
				case 0x3032:
					return REC_DATA_AMOUNTS;
				case 0x3033:
					return TURNOVER_DATA_AMOUNTS;
				case 0x3034:
					return X_REPORT_DATA_AMOUNTS;
				case 0x3035:
					return Z_REPORT_DATA_AMOUNTS;
				case 0x3036:
					return NOT_USED;
				case 0x3037:
					return INFO_FIELD;
				case 0x3038:
					return REQ_ENCR_CARD_NUM;
				case 0x3039:
					return ENCR_CARD_NUM;
				case 0x303A:
					return REQ_ENCR_CARD_NUM_AND_ISSUER_ID;
				case 0x303B:
					return ENCR_CARD_NUM_AND_ISSUER_ID;
				case 0x3130:
					return DATA_FROM_ITU_TO_HOST;
				case 0x3131:
					return DATA_FROM_HOST_TO_ITU;
				case 0x3132:
					return DATA_PARAMS_FROM_ITU_TO_ECR;
				case 0x3133:
					return DATA_PARAMS_FROM_ECR_TO_ITU;
				case 0x3134:
					return HOST_DISCONNECT;
				case 0x3135:
					return ERROR_CMD_FROM_ECR_TO_ITU;
				case 0x3136:
					return B2B_FROM_ECR_TO_HOST_VIA_ITU;
				case 0x3137:
					return B2B_FROM_HOST_TO_ECR;
				case 0x3138:
					return TOPUP_DATA_FROM_ITU_TO_ECR;
				case 0x3139:
					return TLD_REQUEST_FROM_ECR_TO_ITU;
				case 0x313A:
					return TLD_RESPONSE_FROM_ITU_TO_ECR;
				case 0x313B:
					return TLD_TERM_STAT_FROM_ITU_TO_ECR;
				case 0x313D:
					return TERMINAL_READY;
				case 0x313E:
					return JSON_REQUEST_FROM_ECR_TO_ITU;
				case 0x313F:
					return JSON_RESPONSE_FROM_ITU_TO_ECR;
				case 0x3231:
					return JSON_REQUEST_PIN_BYPASS;
				default:
					return UNDEFINED;
			}
		}
	}

	private SendDataCode _code;

	/**
	 * Creates a send data message from the data of a GUI command
	 * @param gCmd command holding the data to be sent
	 */
	public DFS13SendDataMessage(GuiCommand gCmd)
	{
		super(Message.Type.DFS_13_FRAME);

		_GuiCmd  = gCmd;
		// getData() must not be null. _data and _dataLength must be set before setSendDataCode(),
		// because that method reads them.
		_data    = Conversions.charArr2ByteArr(_GuiCmd.getData().toCharArray(), _GuiCmd.getData().length());
		_dataLength= _data.length;
		_usrMsgType = Message.UsrMsgType.SEND_DATA;
		setSendDataCode();
		_cmd      = 0x49; // 'I'
	}

	/**
	 * Creates a send data message from a received frame
	 * @param frame     Byte array to initiate data from
	 * @param frameLength [in] Number of bytes used in 'frame'
	 */
	public DFS13SendDataMessage( byte[] frame, int frameLength  )
	{
		super(Message.Type.DFS_13_FRAME);

		// frameLength must not exceed frame.length, or arraycopy throws. The frame must start
		// after the CMD byte, since bytes 0 and 1 are decoded as the code.
		_dataLength = frameLength;
		_data = new byte[_dataLength];
		_cmd = 0x49; // 'I'
		System.arraycopy(frame, 0, _data, 0, _dataLength);

		// This must run after the copy, because it decodes _data.
		setSendDataCode();
		_usrMsgType = Message.UsrMsgType.SEND_DATA;
		_GuiCmd = null;
	}

	/**
	 * Creates a send data message from a received frame with a known code
	 * @param code  The send data code of the frame. See SendDataCode
	 * @param frame Byte array to initiate data from
	 * @param frameLength [in] Number of bytes used in 'frame'
	 */
	DFS13SendDataMessage(SendDataCode code, byte[] frame, int frameLength)
	{
		super(Message.Type.DFS_13_FRAME);

		// The code is taken as given and is not checked against the first two bytes of frame.
		_code = code;
		_dataLength = frameLength;
		_data = new byte[_dataLength];
		_cmd = 0x49; // 'I'
		_usrMsgType = Message.UsrMsgType.SEND_DATA;
		System.arraycopy(frame, 0, _data, 0, _dataLength);
		_GuiCmd = null;
	}

	/**
	 * Retrieve the SendDataCode from the two first bytes in _data,
	 * and save the code into _code
	 */
	private void setSendDataCode()
	{
		int code = 0;
		// Fewer than two bytes give UNDEFINED instead of an index error.
		if (_data == null || _dataLength < 2 || _data.length < 2)
		{
			_code = SendDataCode.UNDEFINED;
			return;
		}
		// Masking with 0xFF stops sign extension. For example, bytes 0x31 and 0x30 give 0x3130,
		// which is DATA_FROM_ITU_TO_HOST.
		code = (_data[0] & 0xFF) << 8;
		code += (_data[1] & 0xFF);
		_code = SendDataCode.getSendDataCodeEnumValue(code);
	}

	/**
	 * Retrieve the bytes following the fixed fields of the send data buffer.
	 *
	 * @return The data field in send data frame, or null if there is none.
	 */
	public byte[] getDataFieldInSendDataBuffer()
	{
		byte[] buf = null;
		// With 25 data bytes this returns the 15 bytes from offset 10. With 10 bytes or fewer it
		// returns null, not an empty array.
		if ( _dataLength > SEND_DATA_FIXED_FIELD_SIZE )
		{
			int length = _dataLength - SEND_DATA_FIXED_FIELD_SIZE;
			buf = new byte[length ];
			System.arraycopy(_data, SEND_DATA_FIXED_FIELD_SIZE, buf, 0, length);
		}
		return buf;
	}

	/**
	 * Get the content of the send data buffer
	 * @return The content of the buffer as a String.
	 */
	@Override
	public String getReceivedData()
	{
		return new String(Conversions.byteArr2CharArr(_data, _dataLength));
	}

	/*
	 * The frame is the CMD byte followed by the data
	 */
	@Override
	public byte[] getByteArray()
	{
		int pos = 0;
		// 12 data bytes give a 13-byte frame: 0x49 followed by the data unchanged.
		byte[] byteArray = new byte[_dataLength + HEADER_SIZE];
		byteArray[pos++] = 0x49;
		System.arraycopy(_data, 0, byteArray, pos, _dataLength);
		pos += _dataLength;

		return byteArray;
	}

	/**
	 * Get the send data code decoded from _data at creation
	 * @return The send data code
	 */
	public SendDataCode getSendDataCode()
	{
		return _code;
	}

	/**
	 * A host controller error code has been received and
	 * as a consequence the specified error command shall be sent
	 * to ITU.
	 *
	 * The following error commands are used:
	 * 	HOST_CONNECT_FAILED : "Oppkobling feilet"
	 *  HOST_NO_RESPONSE    : "Mottak tidsavbrudd"
	 *  HOST_SEND_FAIL      : "Sending feilet"
	 *
	 * @param ctrlCmd One of ControlCommand.EnCommand
	 * @return The complete byte array sent to ITU.
	 */
	public static byte[] createErrorCommandFromECRToITUFrame(ControlCommand.EnCommand ctrlCmd)
	{
		byte sendDataErrCmd;
		String errMessage;

		// Any command not listed falls back to error command 0x32 with its own text.
		switch (ctrlCmd)
		{
			case HOST_SEND_FAIL:
			{
				sendDataErrCmd = 0x32;
				errMessage = "Sending feilet";
				break;
			}
			case HOST_NO_RESPONSE:
			{
				sendDataErrCmd = 0x31;
				errMessage = "Mottak tidsavbrudd";
				break;
			}
			case HOST_CONNECT_FAILED:
			{
				sendDataErrCmd = 0x30;
				errMessage = "Oppkobling feilet";
				break;
			}
			default:
			{
				sendDataErrCmd = 0x32;
				errMessage = "Sending feilet 2";
				break;
			}
		}

		// The frame is the header, then one byte left at 0, then the text. "Oppkobling feilet"
		// gives 10 + 1 + 17 = 28 bytes. The size counts characters, so the text must convert at
		// one byte per character.
		byte[] frame = new byte[errorCommandFromECRToITUFrameHeader.length + 1 + errMessage.length()];
		System.arraycopy(errorCommandFromECRToITUFrameHeader, 0, frame, 0, errorCommandFromECRToITUFrameHeader.length);
		// Overwrites the third header byte with the error command.
		frame[2] = sendDataErrCmd;
		System.arraycopy(Conversions.charArr2ByteArr(errMessage.toCharArray(), errMessage.length()), 0, frame,  errorCommandFromECRToITUFrameHeader.length + 1, errMessage.length());
		return frame;
	}

	/**
	 * Builds a send data frame for ITU from a buffer received from host
	 * @param receivedFromHostBuffer The received buffer that shall be stripped
	 * @param receivedFromHostLength The size of the receivedFromHostBuffer
	 * @return The header followed by the host data without its two length bytes
	 */
	public static byte[] createFromHostToITUSendDataFrame(byte[] receivedFromHostBuffer, int receivedFromHostLength)
	{
		// Clamps to the shorter of the stated and the actual length, then drops the two leading
		// length bytes. A null buffer or one under two bytes gives a header-only 10-byte frame. A
		// 50-byte buffer gives 48 payload bytes and a 58-byte frame.
		int payloadLength = Math.max(0, Math.min(receivedFromHostLength, receivedFromHostBuffer == null ? 0 : receivedFromHostBuffer.length) - 2);
		int sendDataFrameLength = payloadLength + DFS13SendDataMessage.hostToITUFrameHeader.length;// Don't need the first two bytes (length of send buffer)
		byte buf [] = new byte[sendDataFrameLength];
		System.arraycopy(hostToITUFrameHeader, 0, buf, 0, hostToITUFrameHeader.length);
		if (payloadLength > 0)
		{
			System.arraycopy(receivedFromHostBuffer, 2, buf, hostToITUFrameHeader.length, payloadLength);
		}
		return buf;
	}

	/**
	 * Builds the buffer to send to host from data sent by ITU
	 * @return The data to be sent to host, or null if the code is not DATA_FROM_ITU_TO_HOST
	 */
	public byte[] createDataFromITUToHostSendBuffer()
	{
		byte[] hostData;

		// The first 15 bytes are dropped and replaced by a two byte big-endian length
		if (getSendDataCode() != SendDataCode.DATA_FROM_ITU_TO_HOST || getData() == null || getData().length < 15)
		{
			hostData = null;
		}
		else
		{
			// With 115 data bytes the length is 100, sent as 0x00 0x64 followed by 100 bytes.
			// Exactly 15 bytes give just the two zero length bytes.
			int hostDataLength = getData().length - 15;
			hostData = new byte[hostDataLength + 2];
			hostData[0] = (byte)(hostDataLength >> 8);
			hostData[1] = (byte)(hostDataLength & 0xff);
			System.arraycopy(getData(), 15, hostData, 2, hostDataLength);
		}
		return hostData;
	}
}
