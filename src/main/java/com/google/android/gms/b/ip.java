/*
 * Collects the inputs for one ad request in public fields, filled by chained setters that each
 * store one argument and return this; the a overloads differ only by parameter type, and the b
 * methods fill the other Bundle and String fields.
 */
package com.google.android.gms.b;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.android.gms.ads.internal.request.AdRequestInfoParcel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@io
public class ip {
    @Nullable
    public String f;
    @Nullable
    public Bundle a;
    @Nullable
    public Bundle b;
    /**
     * Starts as an empty list, as j starts as an empty JSONObject, so both are non-null until a
     * setter replaces them.
     */
    @Nullable
    public List<String> c = new ArrayList<>();
    public JSONObject j = new JSONObject();
    @Nullable
    public String g;
    @Nullable
    public jc.a e;
    public iy i;
    @Nullable
    public Location d;
    public AdRequestInfoParcel h;

    public ip a(Location location) {
        this.d = location;
        return this;
    }

    public ip a(Bundle bundle) {
        this.b = bundle;
        return this;
    }

    public ip a(AdRequestInfoParcel requestInfoParcel) {
        this.h = requestInfoParcel;
        return this;
    }

    public ip a(iy options) {
        this.i = options;
        return this;
    }

    public ip a(jc.a listener) {
        this.e = listener;
        return this;
    }

    public ip a(String pageUrl) {
        this.g = pageUrl;
        return this;
    }

    public ip a(List<String> keywords) {
        // A null argument first empties the old list, so other code still holding it sees it
        // empty; a non-null list replaces it without clearing.
        if (keywords == null && this.c != null) {
            this.c.clear();
        }

        this.c = keywords;
        return this;
    }

    public ip a(JSONObject jsonObject) {
        this.j = jsonObject;
        return this;
    }

    public ip b(Bundle bundle) {
        this.a = bundle;
        return this;
    }

    public ip b(String str) {
        this.f = str;
        return this;
    }
}
