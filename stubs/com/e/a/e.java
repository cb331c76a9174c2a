// Stand-in for the picture loader's callback, under the shrunk name the app passes.
package com.e.a;

/** Told when a picture is set; the app asks nothing of it. */
public interface e {
}
