package app.inject;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * A fragment that owns its own component, built on first request by its {@link ComponentManager}.
 */
public interface ComponentManagerHolder extends GeneratedComponentManager<Object> {
}
