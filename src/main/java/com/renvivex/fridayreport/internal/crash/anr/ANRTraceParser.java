/*
 * Reads an ANR trace file line by line and builds an ANRTrace from the process blocks it finds.
 * The "----- pid ... at ... -----" header gives the pid and the time, and the next "Cmd line:"
 * line gives the process name. When asked, each quoted thread header up to the "----- end N -----"
 * footer gives one thread's state and stack. All scanning goes through matcherPattern, which
 * consumes lines until one fully matches, so the reader only moves forward and each step starts
 * where the previous one stopped. parse wraps this with the blank-path and validity checks.
 */
package com.renvivex.fridayreport.internal.crash.anr;

import com.renvivex.fridayreport.util.LogUtil;
import com.renvivex.fridayreport.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 对生成的trace文件进行解析
 */
public class ANRTraceParser {

    //number of lines read as the thread state after a thread header
    private static final int LINE_OF_THREAD_STATE = 3;
    /**
     * Indexes into the two-element array that matcherPattern returns: first the pattern that
     * matched, then the matched line.
     */
    private static final int MATCHER_RESULT_POS_PATTERN = 0;
    private static final int MATCHER_RESULT_POS_STR = 1;

    private Pattern mTraceStartPattern;
    private Pattern mTraceEndPattern;
    private Pattern mProcessPattern;
    private Pattern mTracePattern;

    private Pattern mThreadNamePattern;
    private Pattern mTidPattern;

    /**
     * SimpleDateFormat keeps mutable state, so one parser instance should not be used from several
     * threads at once.
     */
    private SimpleDateFormat mDateFormat;


    public ANRTraceParser() {
        mTraceStartPattern = Pattern.compile("-{5}\\spid\\s\\d+\\sat\\s\\d+-\\d+-\\d+\\s\\d{2}:\\d{2}:\\d{2}\\s-{5}");
        mTraceEndPattern = Pattern.compile("-{5}\\send\\s\\d+\\s-{5}");
        mProcessPattern = Pattern.compile("Cmd\\sline:\\s(\\S+)");
        // A thread header is a quoted name, an optional "daemon", then prio and tid, and anything
        // may follow the tid.
        mTracePattern = Pattern.compile("\".+\"\\s(daemon\\s){0,1}prio=\\d+\\stid=\\d+\\s.*");

        mThreadNamePattern = Pattern.compile("\".+\"");
        mTidPattern = Pattern.compile("tid=\\d+");

        mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    }


    /**
     * Returns null for a blank path, an unreadable file, or any result that fails isValid. Passing
     * needFullStackTraces as false stops after the process name.
     */
    public ANRTrace parse(String filePath, boolean needFullStackTraces) {
        if (StringUtils.isBlank(filePath)) {
            return null;
        }

        ANRTrace trace = parseInner(filePath, needFullStackTraces);
        if (trace != null && trace.isValid()) {
            return trace;
        }

        LogUtil.e("Parse trace fail!");
        return null;
    }


    private ANRTrace parseInner(String filePath, boolean needStackTraces) {
        File traceFile = new File(filePath);
        LogUtil.d("Start to parse trace, file size:" + traceFile.length());

        if (!traceFile.exists() || !traceFile.canRead()) {
            LogUtil.e("File don't exist or can't read, exists:"
                    + traceFile.exists() + " read:" + traceFile.canRead());
            return null;
        }

        try {
            // The FileReader is wrapped and closed inside findFromReader.
            return findFromReader(new FileReader(traceFile), needStackTraces);
        } catch (IOException e) {
            LogUtil.e("IO error", e);
            return null;
        }

    }

    /**
     * Loops over process blocks. A block whose footer pid does not match, or which ends without a
     * footer, does not end the search, and the next header is looked for. anrTrace keeps the
     * values from the last block that reached the process name, and that is what gets returned
     * when the input runs out.
     */
    private ANRTrace findFromReader(Reader r, boolean needStackTraces) {
        ANRTrace anrTrace = null;
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(r);
            Object[] result = null;

            boolean searchAnr = true;
            while (searchAnr) {
                //find the start
                result = matcherPattern(reader, mTraceStartPattern);
                if (result == null) {
                    // End of input: the loop exits with whatever anrTrace holds from an earlier
                    // block, possibly null.
                    searchAnr = false;
                    continue;
                }

                //get pid and timeStamp
                String[] tempArr = result[1].toString().split("\\s");
                // Splitting "----- pid <pid> at <date> <time> -----" on whitespace puts the pid at
                // index 2 and the date and time at indexes 4 and 5.
                long pid = Long.parseLong(tempArr[2]);
                // Parsed in the default time zone to epoch milliseconds. A malformed date throws
                // ParseException, which ends the whole scan through the catch below, and anrTrace
                // keeps its earlier value.
                long timeStamp = mDateFormat.parse(tempArr[4] + " " + tempArr[5]).getTime();

                //get processName
                result = matcherPattern(reader, mProcessPattern);
                if (result == null) {
                    // Without a Cmd line the block cannot name its process, so nothing is
                    // returned.
                    anrTrace = null;
                    searchAnr = false;
                    continue;
                }
                // The line already matched the whole pattern, so this second match only extracts
                // group 1, the first non-space token after "Cmd line: ".
                Matcher m = mProcessPattern.matcher(result[1].toString());
                m.find();
                String processName = m.group(1);

                //create ANRTrace
                anrTrace = new ANRTrace();
                anrTrace.setPid(pid);
                anrTrace.setTimeStamp(timeStamp);
                anrTrace.setProcessName(processName);

                //check need full stack traces
                if (!needStackTraces) {
                    LogUtil.d("No need to parse stack traces and return");
                    searchAnr = false;
                    continue;
                }

                while (true) {
                    // Both patterns are searched together so that the footer stops the thread
                    // scan, and lines matching neither are skipped.
                    result = matcherPattern(reader, mTracePattern, mTraceEndPattern);
                    if (result == null) {
                        // go back to searching for the next trace start
                        break;
                    }

                    // if anr valid, searchAnr = false
                    if (result[MATCHER_RESULT_POS_PATTERN] == mTraceEndPattern) {
                        tempArr = result[MATCHER_RESULT_POS_STR].toString().split("\\s");
                        long tailPid = Long.parseLong(tempArr[2]);
                        // Only a footer whose pid equals the header pid, on a valid record, ends
                        // the search; otherwise the outer loop looks for another header.
                        if (anrTrace.getPid() == tailPid && anrTrace.isValid()) {
                            searchAnr = false;
                            LogUtil.d("ANR trace is valid and correct, return to client!");
                        }
                        break;
                    }

                    String line = result[MATCHER_RESULT_POS_STR].toString();

                    //get thread name
                    Matcher threadNameMatcher = mThreadNamePattern.matcher(line);
                    threadNameMatcher.find();
                    String threadName = threadNameMatcher.group();
                    // Strips the surrounding quotes: "\"main\" prio=5 tid=1 Native" yields main.
                    // The greedy ".+" reaches the last quote on the line.
                    threadName = threadName.substring(1, threadName.length() - 1);

                    //get tid
                    Matcher tidMatcher = mTidPattern.matcher(line);
                    tidMatcher.find();
                    String tidStr = tidMatcher.group();
                    // For example, "tid=12" becomes "12", which is then parsed to 12.
                    tidStr = tidStr.substring(tidStr.indexOf('=') + 1);
                    int tid = Integer.parseInt(tidStr);

                    // Both reads consume lines: first the three state lines, then stack lines up
                    // to the first blank line, which closes this thread's section. The state is
                    // null if the input ends within those lines.
                    String threadState = getThreadState(reader);

                    String stackTraces = getStackTrace(reader);

                    // if valid, continue to add trace
                    if (anrTrace.isValid()) {
                        if (anrTrace.getThreadStacks() == null) {
                            anrTrace.setThreadStacks(new HashMap<String, String[]>());
                        }

                        // A thread name that appears twice replaces its earlier entry.
                        anrTrace.getThreadStacks().put(threadName, new String[]{threadState, stackTraces, Integer.toString(tid)});
                    }
                }
            }
        } catch (IOException e) {
            LogUtil.e("IO error", e);
        } catch (ParseException e) {
            LogUtil.e("Paste error", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LogUtil.e("Close reader error", e);
                }
            }
        }

        return anrTrace;
    }

    /**
     * The order of the varargs decides which pattern wins when one line matches several. Returns
     * null at end of input, leaving the reader exhausted.
     */
    private Object[] matcherPattern(BufferedReader reader, Pattern... ps) throws IOException {
        if (reader == null || ps == null) {
            return null;
        }

        String line;
        while (true) {
            line = reader.readLine();

            if (line == null) {
                return null;
            }

            for (Pattern p : ps) {
                if (p.matcher(line).matches()) {
                    return new Object[]{p, line};
                }
            }
        }
    }

    /**
     * Returns null if the input ends within the three lines; otherwise returns the lines, each
     * followed by a newline.
     */
    private String getThreadState(BufferedReader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        String line;
        for (int i = 0; i < LINE_OF_THREAD_STATE; i++) {
            line = reader.readLine();
            if (line == null) {
                return null;
            }

            sb.append(line);
            sb.append("\n");
        }

        return sb.toString();
    }

    private String getStackTrace(BufferedReader reader) throws IOException {
        StringBuilder stackTrace = new StringBuilder();
        String line;
        while (true) {
            line = reader.readLine();
            // A whitespace-only line counts as blank and ends the stack; that line is consumed.
            if (line == null || line.trim().length() <= 0) {
                break;
            }

            stackTrace.append(line);
            stackTrace.append("\n");
        }

        return stackTrace.toString();
    }

}
