package edu.velnero.shared.util.astroServer;

/**
 * A query can either be running, stopped, completed, or in an unknown
 * state until proven otherwise.
 */
public interface IQuery {
    /**
     * Codes 0 to 3 are in progress and 4 to 6 are terminal in AbstractQuery.isFinished, which
     * tests each code by name rather than by range.
     */
    int QUERY_PENDING_STATE = 0;
    int QUERY_CONTACTING_SERVER_STATE = 1;
    int QUERY_READING_HEADER_STATE = 2;
    int QUERY_READING_DATA_STATE = 3;
    int QUERY_COMPLETE_STATE = 4;
    int QUERY_STOPPED_STATE = 5;
    int QUERY_ERROR_STATE = 6;

    /**
     * Adds a listener to this object.
     *
     * @param listener a non-null listener object
     */
    public void addListener(IQueryListener listener);

    public State getState();

    public boolean isFinished();

    public boolean isState(int stateCode);

    public void removeListener(IQueryListener listener);

    /**
     * Asks the query to start.
     */
    public void search();

    /**
     * Searches but also allows the listener to act as if they had called
     * <code>addListener(queryListener)</code> before calling this method.
     */
    public void search(IQueryListener listener);

    /**
     * Halts further query execution.
     */
    public void stopSearch();


    /**
     * The State class allows queries to report their current state.
     * This state can be advanced with calls to the <code>setState</code>
     * methods.
     */
    public class State {
        /**
         * Every constructor goes through State(int), so this initial value is always replaced.
         */
        private int _stateCode = QUERY_PENDING_STATE;
        private String _message;
        private Object _result;

        /**
         * Protected, so only subclasses and classes in this package can create states.
         */
        protected State(int stateCode) {
            _stateCode = stateCode;
        }

        protected State(int stateCode, String message) {
            this(stateCode);
            _message = message;
        }

        protected State(int stateCode, String message, Object result) {
            this(stateCode, message);
            _result = result;
        }

        /**
         * Gets a message describing the state if one is available.
         */

        public String getMessage() {
            return _message;
        }

        /**
         * Gets the result of the query.  These values are set upon explicit
         * calls to one of the <code>setState</code> methods.
         */
        public Object getResult() {
            // Null unless the three-argument constructor was used.
            return _result;
        }

        public int getStateCode() {
            return _stateCode;
        }

        public String stateCodeToString() {
            return stateCodeToString(getStateCode());
        }

        public static String stateCodeToString(int code) {
            switch (code) {
                case QUERY_PENDING_STATE:
                    return "pending";

                case QUERY_CONTACTING_SERVER_STATE:
                    return "contacting server";

                case QUERY_READING_HEADER_STATE:
                    return "reading header";

                case QUERY_READING_DATA_STATE:
                    return "reading data";

                case QUERY_COMPLETE_STATE:
                    return "complete";

                case QUERY_STOPPED_STATE:
                    return "stopped";

                case QUERY_ERROR_STATE:
                    return "error";

                default:
                    // Unknown codes give "???" rather than an exception.
                    return "???";
            }
        }

        /**
         * Returns a string representation of the query's current state.  This
         * is a combination of the state code and the state message.
         */
        public String toString() {
            StringBuffer sb = new StringBuffer(stateCodeToString(getStateCode()));
            String message = getMessage();
            // A null or empty message is left out: "complete" rather than "complete: ".
            if ((message != null) && !message.equals("")) {
                sb.append(": ");
                sb.append(message);
            }
            return sb.toString();
        }

    }

}
