/*
 * Contract that maps a message string to its filtered form.
 */
package logging2;

public interface LogFilter {
    String getFilterMsg(String msg);
}
