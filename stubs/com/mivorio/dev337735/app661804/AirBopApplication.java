/*
 * Stand-in for the push-notification service's Application base: a plain Application, since the
 * service can't be had here.
 */
package com.mivorio.dev337735.app661804;

import android.app.Application;

public class AirBopApplication extends Application {
}
