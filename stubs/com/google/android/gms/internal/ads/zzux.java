/*
 * Stand-in for Google Mobile Ads' internal native AdLoader builder: keeps the AdListener it is
 * given (the AdLoader answers it); F1() builds.
 */
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public class zzux {
    public zztl adListener;

    public void a(zzadb loadedListener) throws RemoteException {
    }

    public void a(zztl adListener) throws RemoteException {
        this.adListener = adListener;
    }

    public void a(zzaai options) throws RemoteException {
    }

    public zzux F1() throws RemoteException {
        return this;
    }
}
