package app.tasks;

/** An element that records whether the last matcher applied to it matched. */
public final class Element {
    public final String name;
    public final Object value;
    public boolean matched;

    public Element(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public void apply(ElementMatcher matcher) {
        matched = matcher.matches(this);
    }
}
