/*
 * Splits an ID token on dots, Base64url-decodes the second part and turns its JSON into nested
 * maps, lists and plain values. Any failure on the way, a null token included, is logged and
 * yields an empty claim map, so callers always get a parser back.
 */
package firebase.auth.internal;

import android.util.Base64;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads the claims of a JWT ID token's payload. A token that is not a JWT gives no claims.
 */
final class TokenParser {
    private final Map<String, Object> claims;

    private TokenParser(Map<String, Object> claims) {
        this.claims = claims;
    }

    static TokenParser parse(String idToken) {
        try {
            // The -1 limit keeps trailing empty parts; a token with no dot gives one part and is
            // rejected.
            String[] parts = idToken.split("\\.", -1);
            if (parts.length < 2) {
                throw new IllegalArgumentException("not a JWT");
            }
            // The payload is URL-safe Base64 without padding, as JWTs use.
            byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            return new TokenParser(toMap(new JSONObject(new String(payload, StandardCharsets.UTF_8))));
        } catch (RuntimeException | JSONException e) {
            Log.e("TokenParser", "Invalid ID token: " + e.getMessage());
            return new TokenParser(Collections.emptyMap());
        }
    }

    Map<String, Object> getClaims() {
        return claims;
    }

    /** The "sign_in_provider" entry of the "firebase" claim, or null. */
    String getSignInProvider() {
        // E.g. a payload of {"firebase":{"sign_in_provider":"password"}} gives password; a missing
        // or non-object firebase claim gives null.
        Object firebase = claims.get("firebase");
        return firebase instanceof Map ? (String) ((Map) firebase).get("sign_in_provider") : null;
    }

    private static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, toValue(json.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        // JSONObject.NULL becomes a real null, so claims hold only maps, lists, plain Java values
        // or null.
        return value == JSONObject.NULL ? null : value;
    }
}
