package rpc

// What the app's Retrofit services return: an RxJava 3 Flowable (Retrofit's RxJava 3 call adapter).
typealias Call<T> = io.reactivex.rxjava3.core.Flowable<T>
