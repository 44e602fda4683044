/*
 * The twelve callbacks BaxiCtrl fires, each one run synchronously on its controller thread. A
 * listener that blocks delays all later events. An exception it throws is logged, and that event
 * is lost for the listeners after it.
 */
package eu.quamera.baxi.client;

/**
 * Events of BaxiCtrl. They are called on the library's controller thread.
 */
public interface BaxiCtrlEventListener {
    void OnStdRspReceived(StdRspReceivedEventArgs e);
    void OnPrintText(PrintTextEventArgs e);
    void OnDisplayText(DisplayTextEventArgs e);
    void OnLocalMode(LocalModeEventArgs e);
    void OnTerminalReady(TerminalReadyEventArgs e);
    void OnTLDReceived(TLDReceivedEventArgs e);
    void OnLastFinancialResult(LastFinancialResultEventArgs e);
    void OnConnected();
    void OnDisconnected();
    void OnBaxiError(BaxiErrorEventArgs e);
    void OnJsonReceived(JsonReceivedEventArgs e);
    void OnBarcodeReader(BarcodeReaderEventArgs e);
}
