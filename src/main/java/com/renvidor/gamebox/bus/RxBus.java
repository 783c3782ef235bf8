/*
 * Process-wide event bus: post pushes any object into one shared subject, and toObservable gives
 * each subscriber a stream filtered to one class. Subscribers only receive events posted after
 * they subscribe, and the Disposable from subscribing should be passed to dispose to stop
 * delivery.
 */
package com.renvidor.gamebox.bus;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RxBus {
    private static volatile RxBus instance;
    /**
     * toSerialized makes concurrent post calls from several threads reach subscribers one at a
     * time.
     */
    private final Subject<Object> subject = PublishSubject.create().toSerialized();
    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();

    /**
     * 双重检查获取单例
     */
    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    /**
     * 取消订阅.
     *
     * @param disposable 取消订阅
     */
    public static void dispose(Disposable disposable) {
        if (disposable == null || disposable.isDisposed()) return;
        disposable.dispose();
    }

    /**
     * BUS转化方法
     */
    public <T> Observable<T> toObservable(Class<T> tClass) {
        // ofType also passes subclasses of tClass, so subscribing with Object.class receives every
        // posted event.
        return subject.ofType(tClass);
    }

    /**
     * BUS发送消息
     */
    public void post(Object object) {
        subject.onNext(object);
    }
}
