/*
 * Runnable that settles a proxy row from the adapter's shared healthy flag. When the flag is set
 * it plays a one-shot success animation, records the proxy as healthy and passes the row to
 * ProxyAdapter.updateStatus as available. Otherwise it passes the row as not available. Any
 * exception is swallowed, leaving the row as it was.
 */
package com.telvetec.proxygram;

import android.view.View;

import androidx.appcompat.app.w;

public class ProxyCheckTask implements Runnable {
    public final ProxyAdapter.ProxyHolder holder;

    public ProxyCheckTask(ProxyAdapter.ProxyHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        try {
            // healthy is adapter-wide, not per row, so one earlier healthy PingResultTask makes
            // this task mark its row available.
            if (holder.adapter.healthy) {
                // The running animation is stopped before the asset is swapped.
                holder.animationView.cancelAnimation();
                holder.animationView.setAnimation(R.raw.ok);
                holder.animationView.loop(false);
                holder.animationView.setVisibility(View.VISIBLE);
                holder.animationView.playAnimation();
                holder.adapter.healthMap.put(holder.proxyKey, true);
                w.f("healthy_proxy_OK");
                holder.hiddenView.setVisibility(View.GONE);
                ProxyAdapter.updateStatus(holder.adapter, holder.adapter.context, holder.position, holder.proxy, holder.statusText, holder.statusIcon, holder.connectButton, holder.actionButton, "available", holder.animationView, holder.hiddenView, holder.proxyKey);
            } else {
                ProxyAdapter.updateStatus(holder.adapter, holder.adapter.context, holder.position, holder.proxy, holder.statusText, holder.statusIcon, holder.connectButton, holder.actionButton, "not_available", holder.animationView, holder.hiddenView, holder.proxyKey);
            }
        } catch (Exception e) {
        }
    }
}
