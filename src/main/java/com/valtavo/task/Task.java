/*
 * Generic task contract: a path is built from the stored parameters, createResult makes the object
 * to fill, and parseResponse fills it from a response.
 */
package com.valtavo.task;

public abstract class Task<Params, Path, Data, Source> {

    /**
     * May stay null if never assigned; buildPath then receives null.
     */
    protected Params[] params;

    protected abstract Path buildPath(Params[] p);

    /**
     * The path is rebuilt from params on every call rather than cached.
     */
    public Path getPath() {
        return buildPath(params);
    }

    public abstract void parseResponse(Data result, Source response);

    /**
     * Create a new instance to store parsed data
     * use this method to prepare data all task.
     *
     * @return instance to populate data for the first time
     */
    public abstract Data createResult();
}
