package eu.quamera.baxi.protocols.dfs13;

import eu.quamera.baxi.threadIO.GuiCommand;

public class DFS13JsonParser {
    /**
     * The data of a send data frame carrying a JSON request: code 0x313E ("1>"), eight '0' to fill
     * the 10-byte header, then the JSON.
     */
    public static GuiCommand buildGuiCmdSendDataFromJson(String json) {
        return new GuiCommand(GuiCommand.enCommand.GUICMD_SEND_JSON, "1>00000000" + json);
    }
}
