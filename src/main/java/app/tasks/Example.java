/*
 * Runs a few dispatch branches that need no Android runtime and prints what they leave behind: a
 * payload handed to a sink, stage positions after two kind-2 dispatches, an element's match flag
 * after a kind-4 dispatch, and the free permits of a throttled executor once its task has run.
 */
package app.tasks;

import threads.ThrottledExecutor;

/** A short caller: builds operands for branches that need no Android runtime, runs them, prints the results. */
public final class Example {
    public static void main(String[] args) {
        new DelegatingRunnable(p -> System.out.println("delivered: " + p.type + " " + p.body), new Payload("greeting", "hello"), 0).run();

        Stage sending = new Stage("sending");
        Stage reachable = new Stage("reachable");
        new DispatchRunnable(2, sending, reachable).run();
        // Kind 2 runs again with null in place of the reachable stage, so the printed positions
        // show how that operand changes what advances.
        new DispatchRunnable(2, sending, null).run();
        System.out.println("stages: sending=" + sending.position() + " reachable=" + reachable.position());

        Element element = new Element("size", 42);
        new DispatchRunnable(4, element, (ElementMatcher) e -> e.value.equals(42)).run();
        System.out.println("element matched: " + element.matched);

        // Runnable::run makes the delegate run each task on the calling thread, so the permit
        // count read two lines down is taken after the task has finished.
        ThrottledExecutor throttler = new ThrottledExecutor(Runnable::run, 1);
        throttler.submit(() -> System.out.println("throttled task ran"));
        System.out.println("permits free after the task: " + ((java.util.concurrent.Semaphore) throttler.permits).availablePermits());
    }
}
