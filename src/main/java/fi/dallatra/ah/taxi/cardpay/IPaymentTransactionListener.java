package fi.dallatra.ah.taxi.cardpay;

/**
 * Events from a card payment transaction. NetsCardPaymentActivity runs each callback on its UI
 * thread before touching views.
 */
public interface IPaymentTransactionListener {
	
	/**
	 * Show text given as a parameter in PMT dialog.
	 * @param text string to show
	 */
	public void onDisplayCardPaymentText (String text);
	/**
	 * Called when pmt transaction is about to be finished. Store result according to parameters.
	 * 
	 * @param success Succes state
	 * @param transactionId archive code of the transaction
	 */
	public void onCardPaymentFinished (boolean success, String transactionId);
	
	/**
	 * Called after terminal reports ready for payment
	 */
	public void onTerminalReady();

}
