package eu.quamera.baxi.protocols.dfs13;

import eu.quamera.baxi.threadIO.GuiCommand;
import eu.quamera.baxi.threadIO.message.Message;
import eu.quamera.baxi.util.Conversions;

/**
 * The 'R' (0x52) administration frame: CMD, then the command's data, which is the operator ID (4),
 * the administration code as two bytes (0x3132 = "12" cancel, 0x3138 = "18" send transactions)
 * and any optional data.
 */
public class DFS13AdministrationMessage extends DFS13Message {
    public DFS13AdministrationMessage(GuiCommand gCmd) {
        super(Message.Type.DFS_13_FRAME);
        _GuiCmd = gCmd;
        _cmd = 0x52;
        _data = Conversions.charArr2ByteArr(gCmd.getData().toCharArray(), gCmd.getData().length());
        _dataLength = _data.length;
    }
}
