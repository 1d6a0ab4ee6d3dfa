package com.peltebex.vmalsdshake;

// Don't modify this file, it regenerated every build.
// Any changes done to this file will be overwritten.
public final class BuildConfig {
  public static final boolean DEBUG = false;
}
