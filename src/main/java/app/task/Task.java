/*
 * Pairs a step's name, used as its trace section label, with the work to run.
 */
package app.task;

/**
 * A named step of the app's startup, run by TaskRunner.
 */
public class Task {
    public final String name;
    public final Runnable action;

    public Task(String name, Runnable action) {
        this.name = name;
        this.action = action;
    }
}
