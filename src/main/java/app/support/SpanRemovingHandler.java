/*
 * Holds a static helper for input-method deletions that treats each UnitSpan as one unit.
 * Otherwise it implements menu, subtitle-factory and method-call interfaces with fixed answers.
 * The subtitle factory supports no format, the menu callbacks do nothing, and every method call is
 * answered with a null success.
 */
package app.support;

import android.text.Editable;
import android.text.Selection;

import menu.MenuCallback;
import menu.MenuModel;

import runtime.DirectDispatcher;
import runtime.Dispatcher;
import runtime.Dispatchers;

import captions.CueParser;
import captions.CueParserFactory;

import channel.CallHandler;
import channel.Invocation;
import channel.ResultSink;

import components.PendingResult;

import android.view.inputmethod.InputConnection;

import spans.UnitSpan;

public final class SpanRemovingHandler implements MenuCallback, CueParserFactory, CallHandler {
    public static SpanRemovingHandler instance;

    public SpanRemovingHandler() {
        // Reading these fields triggers their classes' static initialisation.
        Dispatcher handler = Dispatchers.DEFAULT;
        DirectDispatcher dispatcher = DirectDispatcher.INSTANCE;
    }

    /**
     * Deletes text around a collapsed selection; any {@link UnitSpan} touched by the range is
     * removed as a whole. In code-point mode a broken surrogate pair cancels the deletion.
     */
    public static boolean deleteSurroundingText(InputConnection connection, Editable editable,
            int beforeLength, int afterLength, boolean inCodePoints) {
        // A null editable or a negative length returns false before any selection is read.
        if (editable != null && beforeLength >= 0 && afterLength >= 0) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            // Only a collapsed cursor qualifies; a missing selection or a selected range returns
            // false.
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                int start;
                int end;
                if (inCodePoints) {
                    start = -1;
                    int remainingBefore = Math.max(beforeLength, 0);
                    if (selectionStart >= 0 && editable.length() >= selectionStart) {
                        int position = selectionStart;
                        boolean awaitingHigh = false;
                        // Walks backwards counting code points. A low surrogate sets awaitingHigh,
                        // and the next character must be a high surrogate for the pair to count as
                        // one. A lone high surrogate, or a low one without its high half, breaks
                        // out with start still -1. Example: in a, high, low, b with the cursor at
                        // 3 and beforeLength 1, position 2 sets awaitingHigh and position 1
                        // completes the pair, so start is 1.
                        while (true) {
                            if (remainingBefore == 0) {
                                start = position;
                                break;
                            }
                            position--;
                            if (position < 0) {
                                // Running out of text before the count is met clamps to 0, unless
                                // the walk stops between the halves of a pair.
                                start = awaitingHigh ? -1 : 0;
                                break;
                            }
                            char ch = editable.charAt(position);
                            if (awaitingHigh) {
                                if (!Character.isHighSurrogate(ch)) {
                                    break;
                                }
                                remainingBefore--;
                                awaitingHigh = false;
                            } else if (!Character.isSurrogate(ch)) {
                                remainingBefore--;
                            } else if (Character.isHighSurrogate(ch)) {
                                break;
                            } else {
                                awaitingHigh = true;
                            }
                        }
                    }
                    end = -1;
                    int remainingAfter = Math.max(afterLength, 0);
                    int length = editable.length();
                    if (selectionEnd >= 0 && length >= selectionEnd) {
                        int position = selectionEnd;
                        boolean awaitingLow = false;
                        // Mirrors the backward walk: a high surrogate must be followed by a low
                        // one, and a lone low surrogate leaves end at -1.
                        while (true) {
                            if (remainingAfter == 0) {
                                end = position;
                                break;
                            }
                            if (position >= length) {
                                // Reaching the end clamps to the length unless a high surrogate is
                                // still waiting for its low half.
                                end = awaitingLow ? -1 : length;
                                break;
                            }
                            char ch = editable.charAt(position);
                            if (awaitingLow) {
                                if (!Character.isLowSurrogate(ch)) {
                                    break;
                                }
                                remainingAfter--;
                                position++;
                                awaitingLow = false;
                            } else if (!Character.isSurrogate(ch)) {
                                remainingAfter--;
                                position++;
                            } else if (Character.isLowSurrogate(ch)) {
                                break;
                            } else {
                                position++;
                                awaitingLow = true;
                            }
                        }
                    }
                    if (start == -1 || end == -1) {
                        return false;
                    }
                } else {
                    // Character mode clamps the range to the text, so cursor 2 with beforeLength 5
                    // gives start 0.
                    start = Math.max(selectionStart - beforeLength, 0);
                    end = Math.min(selectionEnd + afterLength, editable.length());
                }
                UnitSpan[] spans = editable.getSpans(start, end, UnitSpan.class);
                // With no UnitSpan in the range, nothing is deleted and false is returned, so
                // plain text around the cursor is left as is.
                if (spans != null && spans.length > 0) {
                    for (UnitSpan span : spans) {
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);
                        // Widens the range to the union of all overlapping spans; a range from 4
                        // to 5 with a span from 2 to 7 becomes 2 to 7.
                        start = Math.min(spanStart, start);
                        end = Math.max(spanEnd, end);
                    }
                    int deleteStart = Math.max(start, 0);
                    int deleteEnd = Math.min(end, editable.length());
                    // The batch edit wraps the single delete so the connection sees it as one
                    // change.
                    connection.beginBatchEdit();
                    editable.delete(deleteStart, deleteEnd);
                    connection.endBatchEdit();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getReplacementBehavior(androidx.media3.common.b_2 format) {
        // The factory accepts nothing: supportsFormat returns false and create throws, while this
        // method still returns 1.
        return 1;
    }

    @Override
    public CueParser create(androidx.media3.common.b_2 format) {
        throw new IllegalStateException("This SubtitleParser.Factory doesn't support any formats.");
    }

    @Override
    public void onMenuClosed(MenuModel menu, boolean closeAll) {}

    @Override
    public boolean supportsFormat(androidx.media3.common.b_2 format) {
        return false;
    }

    /**
     * The result sink is cast to PendingResult, so any other sink type throws ClassCastException.
     */
    @Override
    public void onMethodCall(Invocation call, ResultSink result) {
        ((PendingResult) result).success(null);
    }

    @Override
    public boolean onSubMenuOpened(MenuModel menu) {
        return false;
    }

    /**
     * Unlike the no-argument constructor, this one reads no dispatcher fields.
     */
    public SpanRemovingHandler(int variant) {}
}
