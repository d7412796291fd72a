/*
 * Exercises the auth classes of this package on a Robolectric runtime. It covers how
 * DefaultFirebaseUser derives its provider, name, tenant and anonymity from provider entries and
 * ID-token claims, and how it survives a Parcel round trip. It also covers when RecaptchaClient
 * fetches its config again, that each of four task listeners settles its TaskCompletionSource and
 * clears the pending operation, and when AuthStateOwner refreshes as BackgroundDetector reports
 * the app going to background or foreground. Every test shares one FirebaseApp named auth-test,
 * created on first use.
 */
package firebase.auth.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Parcel;

import com.google.android.gms.common.api.internal.BackgroundDetector;
import com.google.android.gms.internal.firebase_auth_api.TokenResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import daily.selfcare.affirmations.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * FirebaseApp.getInstance throws IllegalStateException for a name not yet initialized, so the
     * first call creates the app and later calls get that same instance. The assertSame on the
     * parcel copy relies on this.
     */
    private FirebaseApp app() {
        try {
            return FirebaseApp.getInstance("auth-test");
        } catch (IllegalStateException e) {
            // The API key set here reappears as the first part of the reCAPTCHA tokens asserted
            // below.
            return FirebaseApp.initializeApp(context, new FirebaseOptions.Builder().setApiKey("site-key")
                    .setApplicationId("1:1:android:1").setProjectId("project").build(), "auth-test");
        }
    }

    private static ProviderUserInfo entry(String uid, String provider) {
        return new ProviderUserInfo(uid, provider, uid + "@example.com", "https://example.com/" + uid + ".png",
                "Name " + uid, null, true, null);
    }

    private static String jwt(String payload) {
        // Produces header.payload.signature, with both JSON parts in unpadded base64url and a
        // literal signature. Only the payload's claims matter to these tests.
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        return encoder.encodeToString("{\"alg\":\"RS256\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".signature";
    }

    @Test
    public void userFromProviderEntriesAndItsParcelRoundTrip() {
        DefaultFirebaseUser user = new DefaultFirebaseUser(app(),
                Arrays.asList(entry("g1", "google.com"), entry("u1", "firebase"), entry("p1", "password")));
        // The "firebase" entry supplies the provider id and display name even though it is not
        // first. getProviderIds leaves it out, keeping the others in order.
        assertEquals("firebase", user.getProviderId());
        assertEquals("Name u1", user.getDisplayName());
        assertEquals(Arrays.asList("google.com", "password"), user.getProviderIds());
        assertEquals(3, user.getProviderData().size());
        // The tenant comes from the firebase.tenant claim of the ID token, not from any provider
        // entry.
        user.setTokenResponse(new TokenResponse(jwt("{\"firebase\":{\"sign_in_provider\":\"password\",\"tenant\":\"tenant-1\"}}"), "access"));
        assertEquals("tenant-1", user.getTenantId());
        user.setMetadata(new UserMetadata(10L, 5L));
        user.setNewUser(true);

        Parcel parcel = Parcel.obtain();
        user.writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the first written byte.
        parcel.setDataPosition(0);
        DefaultFirebaseUser copy = DefaultFirebaseUser.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(user.getProviderId(), copy.getProviderId());
        assertEquals(user.getDisplayName(), copy.getDisplayName());
        assertEquals(user.getEmail(), copy.getEmail());
        assertEquals(user.getPhotoUrl(), copy.getPhotoUrl());
        assertEquals(user.getUid(), copy.getUid());
        assertEquals(user.getProviderIds(), copy.getProviderIds());
        assertEquals(3, copy.getProviderData().size());
        assertEquals(user.getIdToken(), copy.getIdToken());
        assertEquals("tenant-1", copy.getTenantId());
        assertFalse(copy.isAnonymous());
        assertTrue(copy.isNewUser());
        // The copy must resolve to the same named app instance, not a new one.
        assertSame(app(), copy.getApp());

        DefaultFirebaseUser noFirebaseEntry = new DefaultFirebaseUser(app(), Arrays.asList(entry("g2", "google.com")));
        // With no "firebase" entry, the provider id is taken from the only entry there is.
        assertEquals("google.com", noFirebaseEntry.getProviderId());
        assertEquals(Arrays.asList("google.com"), noFirebaseEntry.getProviderIds());
    }

    @Test
    public void anonymityRules() {
        DefaultFirebaseUser single = new DefaultFirebaseUser(app(), Arrays.asList(entry("a", "firebase")));
        single.setTokenResponse(new TokenResponse(jwt("{\"firebase\":{\"sign_in_provider\":\"anonymous\"}}"), "access"));
        // A single entry whose token's sign_in_provider is anonymous counts as anonymous.
        assertTrue("one entry, not custom", single.isAnonymous());

        DefaultFirebaseUser custom = new DefaultFirebaseUser(app(), Arrays.asList(entry("c", "firebase")));
        custom.setTokenResponse(new TokenResponse(jwt("{\"firebase\":{\"sign_in_provider\":\"custom\"}}"), "access"));
        assertFalse("a custom token", custom.isAnonymous());

        DefaultFirebaseUser linked = new DefaultFirebaseUser(app(), Arrays.asList(entry("l", "firebase"), entry("l", "google.com")));
        // No token is set here; a second entry alone is enough to make the user not anonymous.
        assertFalse("more than one entry", linked.isAnonymous());

        assertTrue(single.isAnonymous());
        // setNotAnonymous overrides the token: the same anonymous claim set again afterwards no
        // longer makes the user anonymous.
        single.setNotAnonymous();
        single.setTokenResponse(new TokenResponse(jwt("{\"firebase\":{\"sign_in_provider\":\"anonymous\"}}"), "access"));
        assertFalse("marked not anonymous stays so", single.isAnonymous());
    }

    @Test
    public void malformedIdTokenGivesNoClaims() {
        DefaultFirebaseUser user = new DefaultFirebaseUser(app(), Arrays.asList(entry("m", "firebase")));
        // A string without the three dot-separated parts yields no claims at all.
        user.setTokenResponse(new TokenResponse("not-a-jwt", "access"));
        assertNull(user.getTenantId());
        // With no claims there is no custom sign-in provider, and one entry still counts as
        // anonymous.
        assertTrue(user.isAnonymous());
        // Three parts, but the middle is not valid base64url, so decoding fails and the tenant
        // stays null.
        user.setTokenResponse(new TokenResponse("a.%%%.c", "access"));
        assertNull(user.getTenantId());
    }

    /** A FirebaseAuth whose reCAPTCHA config answers are counted, and can be made to fail. */
    private static final class CountingAuth extends FirebaseAuth {
        /**
         * Counts every config request, including those that fail.
         */
        final AtomicInteger fetches = new AtomicInteger();
        Exception failure;

        CountingAuth(FirebaseApp app) {
            // The null collaborators are never needed, because getRecaptchaConfig is the only auth
            // call RecaptchaClient makes in these tests.
            super(app, null, null, null, null, null, null, null);
        }

        @Override
        public Task<String> getRecaptchaConfig(String provider) {
            fetches.incrementAndGet();
            // Without a failure set, the request goes to the real FirebaseAuth lookup.
            return failure == null ? super.getRecaptchaConfig(provider) : Tasks.forException(failure);
        }
    }

    private static Task<String> complete(Task<String> task) {
        // Blocks until the task is done so getResult and getException never see a pending task.
        TestSupport.waitFor(task::isComplete);
        return task;
    }

    @Test
    public void recaptchaTokensAreFetchedOncePerKey() {
        CountingAuth auth = new CountingAuth(app());
        RecaptchaClient client = new RecaptchaClient(app(), auth);
        RecaptchaAction signIn = RecaptchaAction.custom("signInWithPassword");
        // The client reports disabled until a config has been fetched.
        assertFalse(client.isEnabled());

        // The token is the API key, the action name and a running count, as this assertion shows:
        // the first token ends in 1 and the next in 2.
        assertEquals("site-key.signInWithPassword.1", complete(client.getRecaptchaToken("", false, signIn)).getResult());
        assertTrue(client.isEnabled());
        assertEquals("site-key.signUpPassword.2",
                complete(client.getRecaptchaToken(null, false, RecaptchaAction.custom("signUpPassword"))).getResult());
        // The empty tenant and the null tenant share one cached config, so two tokens cost one
        // fetch.
        assertEquals(1, auth.fetches.get());

        // true forces a new fetch even though the config is cached.
        complete(client.getRecaptchaToken(null, true, signIn));
        assertEquals(2, auth.fetches.get());
        // A different tenant is a different cache key, so this fetches again.
        complete(client.getRecaptchaToken("tenant-1", false, signIn));
        assertEquals(3, auth.fetches.get());

        CountingAuth failing = new CountingAuth(app());
        failing.failure = new IllegalStateException("no config");
        RecaptchaClient failingClient = new RecaptchaClient(app(), failing);
        Task<String> failed = complete(failingClient.getRecaptchaToken("", false, signIn));
        // The exception from the config request is passed on unchanged as the task's failure.
        assertSame(failing.failure, failed.getException());
        complete(failingClient.getRecaptchaToken("", false, signIn));
        // The first failure left nothing cached, so the retry fetches again, for 2 fetches in
        // total.
        assertEquals("a failed fetch is not kept", 2, failing.fetches.get());
    }

    @Test
    public void listenersCompleteTheirTaskAndEndTheOperation() {
        SharedPreferences pending = context.getSharedPreferences(AuthTaskUtils.PENDING_OPERATION, Context.MODE_PRIVATE);
        AuthTaskUtils utils = new AuthTaskUtils();
        AuthResult result = new AuthResult() {
        };
        Exception error = new Exception("sign-in failed");
        List<TaskCompletionSource> sources = new ArrayList<>();
        // Runs one listener of each kind against a fresh pending operation and a fresh source.
        // Kinds 0 and 1 are success listeners, and 2 and 3 are failure listeners.
        for (int kind = 0; kind < 4; kind++) {
            // commit, unlike apply, writes synchronously, so the key exists before the listener
            // runs.
            pending.edit().putString("operation", "signIn").commit();
            TaskCompletionSource source = new TaskCompletionSource();
            sources.add(source);
            switch (kind) {
                case 0:
                    ((OnSuccessListener) new SetResultOnSuccessListener(utils, source, context)).onSuccess(result);
                    break;
                case 1:
                    ((OnSuccessListener) new TokenResultSuccessListener(utils, source, context)).onSuccess(result);
                    break;
                case 2:
                    ((OnFailureListener) new SignInFailureListener(utils, source, context)).onFailure(error);
                    break;
                default:
                    ((OnFailureListener) new ReauthFailureListener(utils, source, context)).onFailure(error);
                    break;
            }
            // Runs whatever the listener posted to the main looper before the pending operation is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse("kind " + kind, pending.contains("operation"));
        }
        assertSame(result, sources.get(0).getTask().getResult());
        assertSame(result, sources.get(1).getTask().getResult());
        assertSame(error, sources.get(2).getTask().getException());
        assertSame(error, sources.get(3).getTask().getException());
    }

    @Test
    public void foregroundAlwaysRefreshesBackgroundOnlyWithWorkPending() {
        AtomicInteger refreshes = new AtomicInteger();
        // The callback only counts refreshes, so the count is the whole observable effect.
        AuthStateOwner owner = new AuthStateOwner(context, refreshes::incrementAndGet);
        BackgroundDetector detector = BackgroundDetector.getInstance();
        Activity activity = Robolectric.buildActivity(Activity.class).get();

        // Going to background with no pending work must not refresh.
        detector.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, refreshes.get());

        // Coming back to the foreground refreshes even with nothing pending.
        detector.onActivityResumed(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, refreshes.get());

        // With one pending item, going to background now refreshes too, bringing the total to 2.
        owner.setPendingCount(1);
        detector.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, refreshes.get());
        // BackgroundDetector.getInstance is process-wide, so this returns it to the foreground
        // rather than leaving it in the background.
        detector.onActivityResumed(activity);
    }
}
