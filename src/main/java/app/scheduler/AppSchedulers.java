/*
 * Gives the app one accessor for RxJava's shared io scheduler.
 */
package app.scheduler;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class AppSchedulers {

    public static Scheduler io() {
        return Schedulers.io();
    }
}
