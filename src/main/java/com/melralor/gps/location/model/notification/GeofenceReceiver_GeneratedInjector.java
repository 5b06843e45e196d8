package com.melralor.gps.location.model.notification;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt's entry point for injecting GeofenceReceiver (generated form: the application's component
 * implements it).
 */
@OriginatingElement(
    topLevelClass = GeofenceReceiver.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface GeofenceReceiver_GeneratedInjector {
  void injectGeofenceReceiver(GeofenceReceiver geofenceReceiver);
}
