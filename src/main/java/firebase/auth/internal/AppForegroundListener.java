/*
 * Tracks whether the app is in the foreground. Coming to the foreground sets the owner's flag and
 * refreshes the owner. Going to the background clears the flag and refreshes the owner's handler
 * only when isPending reports true.
 */
package firebase.auth.internal;

import com.google.android.gms.common.api.internal.BackgroundDetector;

final class AppForegroundListener implements BackgroundDetector.BackgroundStateChangeListener {
    final AuthStateOwner owner;

    AppForegroundListener(AuthStateOwner authStateOwner) {
        this.owner = authStateOwner;
    }

    @Override
    public final void onBackgroundStateChanged(boolean background) {
        if (!background) {
            AuthStateOwner.setForegroundFlag(this.owner, true);
            this.owner.refresh();
            return;
        }
        AuthStateOwner.setForegroundFlag(this.owner, false);
        if (AuthStateOwner.isPending(this.owner)) {
            AuthStateOwner.getHandler(this.owner).refresh();
        }
    }
}
