/*
 * Callback that ProtocolBaseDialog runs after its dialog is cancelled.
 */
package com.cocos.protocol;

public interface ICloseDlgListener {
	public void onCloseDlg();
}
