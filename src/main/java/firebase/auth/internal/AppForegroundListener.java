package firebase.auth.internal;

import com.google.android.gms.common.api.internal.c_2;

final class AppForegroundListener implements c_2.a_2 {
    final AuthStateOwner owner;

    AppForegroundListener(AuthStateOwner authStateOwner) {
        this.owner = authStateOwner;
    }

    @Override
    public final void a(boolean state) {
        // Coming to the foreground always refreshes; going to the background refreshes only when
        // the owner has work pending.
        if (state) {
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
