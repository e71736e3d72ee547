/*
 * Gathers subscriptions into one CompositeSubscription so they can be cancelled together.
 */
package com.daldavex.android.omeng.merchant.library.util;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 统一管理界面发起的订阅，界面销毁时一并取消
 */
public class RxManager {

    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public void addSubscription(Subscription subscription) {
        mCompositeSubscription.add(subscription);
    }

    public void unsubscribe() {
        // This is final: a subscription added afterwards is unsubscribed at once.
        // clearSubscription cancels the current ones but leaves the composite usable.
        mCompositeSubscription.unsubscribe();
    }

    public void clearSubscription() {
        mCompositeSubscription.clear();
    }
}
