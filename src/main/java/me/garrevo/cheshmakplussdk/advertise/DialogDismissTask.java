/*
 * Runnable that dismisses the previousDialog of the holder's AdDialogController when run.
 */
package me.garrevo.cheshmakplussdk.advertise;

public final class DialogDismissTask implements Runnable {
    public DialogHolder holder;

    @Override
    public void run() {
        holder.owner.previousDialog.dismiss();
    }

    public DialogDismissTask(DialogHolder holder) {
        this.holder = holder;
    }
}
