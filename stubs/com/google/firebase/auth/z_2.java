// Stand-in for firebase-auth, which no registry here serves: only the members this app calls.
package com.google.firebase.auth;

import android.net.Uri;
import android.os.Parcelable;

import com.google.android.gms.internal.firebase_auth_api.f2_2;
import com.google.firebase.FirebaseApp;

import java.util.List;

/** A signed-in user. */
public abstract class z_2 implements s0_2, Parcelable {
    public abstract String P();

    public abstract String Q();

    public abstract f0_2 R();

    public abstract String S();

    public abstract Uri T();

    public abstract List<? extends s0_2> U();

    public abstract String V();

    public abstract String W();

    public abstract boolean X();

    public abstract FirebaseApp c0();

    public abstract z_2 d0();

    public abstract z_2 e0(List list);

    public abstract f2_2 f0();

    public abstract String g0();

    public abstract String h0();

    public abstract List i0();

    public abstract void j0(f2_2 tokenResponse);

    public abstract void k0(List list);

    @Override
    public int describeContents() {
        return 0;
    }
}
