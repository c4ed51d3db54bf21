/*
 * Non-instantiable factory whose create always returns a new ArticleFetcher for the given session.
 */
package com.galrelio.fetch;

public class WorkerFactory {

    public static Worker create(GroupSession session) {

        return new ArticleFetcher(session);
    }

    private WorkerFactory() {

    }
}
