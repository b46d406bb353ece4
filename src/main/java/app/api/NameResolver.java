/*
 * Callback that turns a classifier into a string name using a given renderer.
 */
package app.api;

import app.descriptors.Classifier;

public interface NameResolver {
    String resolve(Classifier classifier, Renderer renderer);
}
