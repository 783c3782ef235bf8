/*
 * Subscribes to FastLogin_Bean events on the RxBus singleton, then posts an event of another type,
 * a login and, after disposing, one more login. Exactly the login posted while subscribed must
 * arrive, which checks both filtering by type and that disposal stops delivery.
 */
package com.renvidor.gamebox.bus;

import static org.junit.Assert.assertEquals;

import com.renvidor.gamebox.modle.FastLogin_Bean;

import io.reactivex.disposables.Disposable;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class RxBusTest {

    @Test
    public void deliversPostedEventsByType() {
        List<Object> logins = new ArrayList<>();
        Disposable subscription = RxBus.getInstance().toObservable(FastLogin_Bean.class).subscribe(logins::add);
        FastLogin_Bean login = new FastLogin_Bean();
        RxBus.getInstance().post(new Marker());
        RxBus.getInstance().post(login);
        // After dispose, the login posted next must not reach the list.
        RxBus.dispose(subscription);
        RxBus.getInstance().post(new FastLogin_Bean());
        assertEquals(1, logins.size());
        assertEquals(login, logins.get(0));
    }
}
