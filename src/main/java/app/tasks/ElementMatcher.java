package app.tasks;

/** Decides whether an element matches. */
public interface ElementMatcher {
    boolean matches(Element element);
}
