/*
 * Runnable that applies one ping measurement to a proxy list row held in a
 * ProxyAdapter.ProxyHolder. It turns the time into text and acts only while the adapter's shared
 * checkCount is zero. A time of two or more digits marks the row available, stores health and ping
 * text in the adapter's maps and sets the adapter-wide healthy flag. A single-digit time sends the
 * row to ProxyAdapter.updateStatus as not available.
 */
package com.telvetec.proxygram;

import android.view.View;

import androidx.appcompat.app.w;
import androidx.core.content.res.ResourcesCompat;

import com.stealthcopter.networktools.ping.PingResult;

public class PingResultTask implements Runnable {
    public final ProxyAdapter.ProxyHolder holder;
    public final PingResult pingResult;

    public PingResultTask(ProxyAdapter.ProxyHolder holder, PingResult pingResult) {
        this.holder = holder;
        this.pingResult = pingResult;
    }

    @Override
    public void run() {
        try {
            // The cast keeps only whole milliseconds.
            int ms = (int) pingResult.timeTaken;
            StringBuilder intToStr = new StringBuilder();
            intToStr.append(ms);
            // Only the first result updates the row
            if (this.holder.adapter.checkCount == 0) {
                // Raising the counter makes every later task on this adapter skip its update while
                // checkCount stays above zero.
                this.holder.adapter.checkCount++;

                // The digit count picks the branch: 42 ms gives "42", length 2, so the row is
                // available; 7 ms gives "7", length 1, so it is not.
                if (intToStr.length() != 1) {
                    this.holder.pingText.setText(this.holder.adapter.context.getResources().getString(R.string.ping_) + intToStr.toString() + " ms");
                    this.holder.adapter.healthMap.put(this.holder.proxyKey, true);
                    w.f("healthy_proxy_OK");
                    this.holder.hiddenView.setVisibility(View.INVISIBLE);
                    this.holder.statusText.setTextColor(ResourcesCompat.getColor(this.holder.adapter.context.getResources(),R.color.colorTitle, null));
                    this.holder.statusText.setText(this.holder.adapter.context.getResources().getString(R.string.status_available));
                    this.holder.statusIcon.setImageResource(R.drawable.ic_circle_green);
                    this.holder.actionButton.setBackground(this.holder.adapter.context.getResources().getDrawable(R.drawable.btn_selector_connect));
                    // The adapter is told this address passed only after the row's views are
                    // updated.
                    this.holder.adapter.onProxyReady(this.holder.proxy.address);
                    this.holder.adapter.healthy = true;
                    // Ping text is keyed by proxyKey plus "ping", for example with the value "42
                    // ms".
                    this.holder.adapter.pingMap.put(this.holder.proxyKey + "ping", intToStr.toString() + " ms");

                } else {
                    ProxyAdapter.updateStatus(this.holder.adapter, this.holder.adapter.context, this.holder.position, this.holder.proxy, this.holder.statusText, this.holder.statusIcon, this.holder.connectButton, this.holder.actionButton, "not_available", this.holder.animationView, this.holder.hiddenView, this.holder.proxyKey);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
