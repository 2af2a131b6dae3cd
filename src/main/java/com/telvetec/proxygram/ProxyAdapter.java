/*
 * Binds proxy rows and checks, one at a time, each link that has no stored result.
 * onBindViewHolder either redraws a stored outcome from healthMap and pingMap or queues the
 * holder. checkNext pings the next queued holder, checkServer may ask the check server, and
 * finishCheck draws the outcome and calls checkNext again until the queue is empty. Ping and
 * Retrofit callbacks are reposted to the main-thread handler, so the check's updates to healthy
 * and the maps happen on that thread.
 */
package com.telvetec.proxygram;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.stealthcopter.networktools.Ping;
import com.stealthcopter.networktools.ping.PingResult;
import com.telvetec.proxygram.Model.PingResponse;
import com.telvetec.proxygram.service.GsonFactory;
import com.telvetec.proxygram.service.PingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Shows one row per proxy (country, link, status) and checks each proxy's server: networktools'
 * ping first (PingResultTask shows its first result), then, when the ping found the proxy not
 * healthy, the server-side check (PingService). ProxyCheckTask shows the end of the check.
 * healthy and checkCount belong to the check under way, so rows are checked one at a time.
 * Results are kept in healthMap and pingMap under the proxy link and restored when a row binds.
 */
public class ProxyAdapter extends RecyclerView.Adapter<ProxyAdapter.ProxyHolder> {
    public List<StringPair> list;
    public List<UnifiedNativeAd> nativeAds;
    public Context context;
    public StatusCallback statusCallback;
    /**
     * Shared by every row: checkNext resets it to false, a good server reply sets it, and
     * checkServer skips the server when it is already true.
     */
    public boolean healthy;
    public int checkCount;
    /**
     * Keyed by proxy link. A missing key means the link was never checked, so the bound row is
     * queued; a stored true or false is redrawn without a new check.
     */
    public Map<String, Boolean> healthMap = new HashMap<>();
    /**
     * Keys are the link with "ping" appended, and values look like "85 ms"; checkServer writes it.
     */
    public Map<String, String> pingMap = new HashMap<>();
    /**
     * Holders waiting for a check, served first in, first out; a holder rebound to another
     * unchecked row is added again, so it can appear twice.
     */
    public List<ProxyHolder> checkQueue = new ArrayList<>();
    /**
     * True while a check runs. onBindViewHolder starts checkNext only when this is false, and
     * checkNext clears it once the queue is empty.
     */
    public boolean checking;
    public Handler handler = new Handler(Looper.getMainLooper());

    public ProxyAdapter(List<StringPair> list, Context context) {
        this.list = list;
        this.context = context;
        // The check server's base URL is pushed as "serversUrl"; without it only the ping checks.
        String serversUrl = context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("serversUrl", null);
        // GsonFactory.retrofit is static, so without a stored URL it keeps whatever instance it
        // already holds.
        if (serversUrl != null) {
            GsonFactory.retrofit = new Retrofit.Builder().baseUrl(serversUrl)
                    .addConverterFactory(GsonConverterFactory.create(GsonFactory.gson)).build();
        }
    }

    public ProxyAdapter(List<StringPair> list, List<UnifiedNativeAd> nativeAds, Context context) {
        this(list, context);
        this.nativeAds = nativeAds;
    }

    public static class ProxyHolder extends RecyclerView.ViewHolder {
        public ProxyAdapter adapter;
        public StringPair proxy;
        public String proxyKey;
        public int position;
        public TextView nameText, linkText, statusText, pingText;
        public ImageView statusIcon;
        public Button connectButton;
        public View actionButton, hiddenView;
        public LottieAnimationView animationView;

        public ProxyHolder(View itemView, ProxyAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            nameText = itemView.findViewById(R.id.txtCountry);
            linkText = itemView.findViewById(R.id.txtLink);
            statusText = itemView.findViewById(R.id.txtStatus);
            pingText = itemView.findViewById(R.id.txtPing);
            statusIcon = itemView.findViewById(R.id.imgStatus);
            connectButton = itemView.findViewById(R.id.btnConnect);
            actionButton = itemView.findViewById(R.id.llConnect);
            hiddenView = itemView.findViewById(R.id.progressCheck);
            animationView = itemView.findViewById(R.id.animStatus);
        }
    }

    @Override
    public ProxyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProxyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_proxy, parent, false), this);
    }

    @Override
    public void onBindViewHolder(ProxyHolder holder, int position) {
        final StringPair proxy = list.get(position);
        holder.position = position;
        holder.proxy = proxy;
        // The link is the key for both maps, so rows with the same link share one result.
        holder.proxyKey = proxy.address;
        holder.nameText.setText(proxy.name);
        holder.linkText.setText(proxy.address);
        // A fresh listener is set on every bind, so the button opens the link of the row now bound
        // rather than an earlier one.
        holder.connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(proxy.address)));
            }
        });

        // null means never checked: the holder is queued, and the chain starts only if it is idle.
        // A stored result is drawn at once.
        Boolean health = healthMap.get(holder.proxyKey);
        if (health == null) {
            checkQueue.add(holder);
            if (!checking) checkNext();
        } else if (health) {
            holder.pingText.setText(context.getResources().getString(R.string.ping_) + pingMap.get(holder.proxyKey + "ping"));
            holder.animationView.setAnimation(R.raw.ok);
            holder.animationView.setVisibility(View.VISIBLE);
            updateStatus(this, context, position, proxy, holder.statusText, holder.statusIcon, holder.connectButton, holder.actionButton, "available", holder.animationView, holder.hiddenView, holder.proxyKey);
        } else {
            updateStatus(this, context, position, proxy, holder.statusText, holder.statusIcon, holder.connectButton, holder.actionButton, "not_available", holder.animationView, holder.hiddenView, holder.proxyKey);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Starts the check of the next waiting row. The ping goes to the link's "server"; the
     * server-side check gets "server:port".
     */
    public void checkNext() {
        // Recomputed on each call, so an empty queue ends the chain here, and the next bind of an
        // unchecked row restarts it.
        checking = !checkQueue.isEmpty();
        if (!checking) return;
        final ProxyHolder holder = checkQueue.remove(0);
        healthy = false;
        checkCount = 0;
        Uri link = Uri.parse(holder.proxy.address);
        // Example: server=example.org and port=443 in the query give "example.org:443"; a missing
        // parameter appears as the text "null".
        final String address = link.getQueryParameter("server") + ":" + link.getQueryParameter("port");
        // Three attempts, each with a one-second timeout; the callbacks are reposted because they
        // may arrive off the main thread.
        Ping.onAddress(link.getQueryParameter("server")).setTimes(3).setTimeOutMillis(1000).doPing(new Ping.PingListener() {
            @Override
            public void onResult(PingResult pingResult) {
                handler.post(new PingResultTask(holder, pingResult));
            }

            @Override
            public void onFinished() {
                // Posted after the results, so healthy is settled when it runs.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        checkServer(holder, address);
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                // An error takes the same path as a finish, so checkServer still runs and the
                // queue keeps draining.
                onFinished();
            }
        });
    }

    /**
     * Ends the check, asking the check server first when the ping did not find the proxy healthy.
     */
    public void checkServer(final ProxyHolder holder, String address) {
        // No server call is made when the ping already proved the proxy healthy or no Retrofit
        // instance exists.
        if (healthy || GsonFactory.retrofit == null) {
            finishCheck(holder);
            return;
        }
        GsonFactory.retrofit.create(PingService.class).checkPing(address).enqueue(new Callback<PingResponse>() {
            @Override
            public void onResponse(Call<PingResponse> call, final Response<PingResponse> response) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        PingResponse reply = response.body();
                        // Only the exact status "available" counts; a null body, which Retrofit
                        // gives for an error status, leaves healthy false.
                        if (reply != null && "available".equals(reply.status)) {
                            healthy = true;
                            // Stored so that a later bind redraws the same text; for example, a
                            // pingTime of 85 becomes "85 ms".
                            pingMap.put(holder.proxyKey + "ping", reply.pingTime + " ms");
                            holder.pingText.setText(context.getResources().getString(R.string.ping_) + reply.pingTime + " ms");
                        }
                        finishCheck(holder);
                    }
                });
            }

            @Override
            public void onFailure(Call<PingResponse> call, Throwable t) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed request still finishes the row, so an unreachable check server
                        // does not stall the queue.
                        finishCheck(holder);
                    }
                });
            }
        });
    }

    /**
     * ProxyCheckTask runs synchronously before checkNext, because checkNext resets healthy for the
     * next row.
     */
    public void finishCheck(ProxyHolder holder) {
        new ProxyCheckTask(holder).run();
        checkNext();
    }

    /**
     * Tells the status callback that a proxy answered.
     */
    public void onProxyReady(String address) {
        if (statusCallback != null) statusCallback.onStatus(address);
    }

    /**
     * Draws a row as "available" or "not_available" and keeps the result under proxyKey.
     */
    public static void updateStatus(ProxyAdapter adapter, Context context, int position, StringPair proxy, TextView statusText, ImageView statusIcon, Button connectButton, View actionButton, String status, LottieAnimationView animationView, View hiddenView, String proxyKey) {
        // Any status other than exactly "available" is drawn as not available.
        boolean available = status.equals("available");
        // Writing the outcome here is what keeps later binds of this link from being queued again.
        adapter.healthMap.put(proxyKey, available);
        hiddenView.setVisibility(View.GONE);
        statusText.setText(context.getResources().getString(available ? R.string.status_available : R.string.status_not_available));
        statusText.setTextColor(ResourcesCompat.getColor(context.getResources(), available ? R.color.colorTitle : R.color.colorRed, null));
        statusIcon.setImageResource(available ? R.drawable.ic_circle_green : R.drawable.ic_circle_red);
        actionButton.setBackground(context.getResources().getDrawable(available ? R.drawable.btn_selector_connect : R.drawable.btn_disabled));
        // Only a failure touches the animation; callers that show the ok animation set it up
        // themselves, as onBindViewHolder does.
        if (!available) {
            animationView.cancelAnimation();
            animationView.setVisibility(View.INVISIBLE);
        }
    }
}
