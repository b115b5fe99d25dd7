/*
 * Merges batches of chat messages into this list. It finds where a batch overlaps the messages
 * already held, then appends the batch's new tail or prepends its new head. merge drives the flow:
 * applyDiff calls findBestMatch, which tries each start offset through findMatch; apply then adds
 * the unmatched part, and fixUp copies status, content and names from the batch onto the matched
 * messages. A direction flag remembers whether the last accepted apply prepended, and merge tries
 * that direction first next time. Batches that fit nowhere are gathered in a pending list, which
 * save and load persist, until they can be joined.
 */
package history;

import android.content.Context;

import app.resources.Crypto;
import app.util.Logger;
import chat.message.ChatMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

/**
 * Subclasses supply id assignment, copying, fetching of earlier messages and change tracking. The
 * list's order is the order in which apply placed items, with prepended batches at the head.
 */
public abstract class HistoryList<T extends ChatMessage> extends LinkedList<T> {

    /**
     * Direction of the last batch that apply accepted: true when it was prepended. merge tries
     * this direction first.
     */
    private boolean lastReverse = false;
    /**
     * Set when a batch matched neither end of this list; while set, merge routes the next batch
     * through pending first.
     */
    private boolean merging = false;
    /**
     * Batches that could not yet be joined. Replaced wholesale when a new batch overlaps neither
     * it nor this list, and it is the only state that save and load persist.
     */
    private LinkedList<T> pending = new LinkedList<T>();

    /**
     * Scores how much real content a list holds. findMatch uses it as a threshold to decide
     * whether to tolerate another gap item (above 6), and fixUp uses it to decide whether a
     * partial run is worth syncing (above 15). Each item unequal to its predecessor adds 5, an
     * equal but skippable item adds 0, and any other item adds 5 or 2 by its content. For three
     * mutually unequal items, the second and third add 10 whatever their content.
     */
    private int countCost(List<T> l) {
        int cost = 0;
        for (int i = 0; i < l.size(); i++) {
            ChatMessage m = l.get(i);
            if (m == null) {
                continue;
            }
            if (i > 0 && !m.equals(l.get(i - 1))) {
                cost += 5;
                continue;
            }
            if (m.isSkippable()) {
                cost += 0;
                continue;
            }
            if (m.getContent().length() > 3 && !m.getContent().startsWith(Crypto.decode(new byte[]{}, new byte[]{}))) {
                cost += 5;
            } else {
                cost += 2;
            }
        }
        return cost;
    }

    /**
     * Returns this list in every case. Items of l are added here or held in pending as the same
     * objects, except that prepending with renumbering adds copies.
     */
    public LinkedList<T> merge(LinkedList<T> l) {
        if (l == null || l.size() == 0)
            return this;

        // An empty list takes the whole batch in order, and each item gets a fresh id from
        // assignId.
        if (size() == 0) {
            for (T m : l) {
                m.setId(assignId(m));
                add(m);
            }
            return this;
        }

        // Tries the remembered direction first, then the other; only when both fail does the batch
        // go through pending. This step is skipped while merging is still set from an earlier
        // call, and applyDiff runs fixUp even on failure.
        if (!merging && !applyDiff(this, l, lastReverse, true)) {
            if (!applyDiff(this, l, !lastReverse, true)) {
                merging = true;
            }
        }

        // First folds the batch into pending without renumbering. If it overlaps neither end of
        // pending, it replaces pending and merging stays set, so the next call starts here again.
        if (merging) {
            Logger.debug(Crypto.decode(new byte[]{}, new byte[]{}) + pending);
            if (!applyDiff(pending, l, lastReverse, false)) {
                if (!applyDiff(pending, l, !lastReverse, false)) {
                    pending = l;
                    return this;
                }
            }
            // Then joins pending to this list in either direction, emptying pending on success. If
            // neither fits and the last apply was forward, a pending run of at least 8 items that
            // is larger than the batch is appended whole, keeping only items whose resolved id is
            // positive.
            if (!applyDiff(this, pending, lastReverse, true)) {
                if (applyDiff(this, pending, !lastReverse, true)) {
                    pending.clear();
                } else if (lastReverse == false && pending.size() > l.size() && pending.size() >= 8) {
                    for (T p : pending) {
                        p.setId(resolveId(p));
                        if (p.getId() > 0L)
                            add(p);
                    }
                    pending.clear();
                }
            } else {
                pending.clear();
            }
            // Cleared even when pending is kept, so the next batch is first tried against this
            // list again.
            merging = false;
        }
        return this;
    }

    /**
     * Adds to base whatever pending holds beyond the run described by m, and returns whether the
     * merge counts as done. A full match returns true without adding new items, and so does a
     * partial match that does not reach the end of base it would extend. A one-item match is
     * accepted only when base has one item and pending at most two.
     */
    public boolean apply(LinkedList<T> base, LinkedList<T> pending, Match m, boolean reverse, boolean renumber) {
        int start = m.start;
        int end = m.end;
        int matchCount = m.count;
        if (matchCount == pending.size()) {
            Logger.debug(((reverse) ? Crypto.decode(new byte[]{-20, 51, 11, -111, -28, 17, 18, -69, -33, -52, -58, 13, -35, -123, 120, -36}, new byte[]{}) : Crypto.decode(new byte[]{26, -76, -116, 6, -70, -45, -9, 118, -126, 110, -43, 35, -109, 101, 10, -35}, new byte[]{})) + matchCount + Crypto.decode(new byte[]{}, new byte[]{}) + pending.size() + Crypto.decode(new byte[]{}, new byte[]{}) + m.start + Crypto.decode(new byte[]{}, new byte[]{}) + m.end + Crypto.decode(new byte[]{}, new byte[]{}));
        } else {
            Logger.info(((reverse) ? Crypto.decode(new byte[]{-20, 51, 11, -111, -28, 17, 18, -69, -33, -52, -58, 13, -35, -123, 120, -36}, new byte[]{}) : Crypto.decode(new byte[]{26, -76, -116, 6, -70, -45, -9, 118, -126, 110, -43, 35, -109, 101, 10, -35}, new byte[]{})) + matchCount + Crypto.decode(new byte[]{}, new byte[]{}) + pending.size() + Crypto.decode(new byte[]{}, new byte[]{}) + m.start + Crypto.decode(new byte[]{}, new byte[]{}) + m.end + Crypto.decode(new byte[]{}, new byte[]{}));
        }
        // A gap found by findMatch: pending[from, to) is missing from base, so it is inserted at
        // insertAt. renumber gets the id of the item at insertAt before the insert pushes that
        // item down. Every item after the block then has its id raised by the block size; for
        // example, a three-item block at index 10 adds 3 to the ids of all items from index 13 on.
        if (m.insertAt > -1 && m.from > -1 && m.to > -1) {
            Logger.info(Crypto.decode(new byte[]{}, new byte[]{}) + dump(base.subList(Math.max(0, m.start), Math.min(m.end, base.size() - 1))));
            Logger.info(Crypto.decode(new byte[]{}, new byte[]{}) + m.insertAt);
            Logger.info(Crypto.decode(new byte[]{}, new byte[]{}) + m.from);
            Logger.info(Crypto.decode(new byte[]{}, new byte[]{}) + m.to);
            // A view of pending; the same objects are handed to renumber and then added to base.
            List<T> insert = pending.subList(m.from, m.to);
            renumber(base.get(m.insertAt).getId(), insert);
            base.addAll(m.insertAt, insert);
            List<T> shifted = base.subList(m.insertAt + insert.size(), base.size());
            for (T t : shifted) {
                t.setId(t.getId() + insert.size());
            }
            Logger.info(Crypto.decode(new byte[]{}, new byte[]{}) + dump(base.subList(Math.max(0, m.start), Math.max(0, Math.min(m.end, base.size() - 1)))));
        }

        if (matchCount == pending.size()) {

            // When not merging, base holds over 20 items and a full match lands within the first
            // 50 items but not at index 0, up to 100 earlier messages are fetched before the head
            // item's id. They are placed at the head in their returned order.
            if (!merging && base.size() > 20 && m.start < 50 && m.start > 0) {
                T first = base.getFirst();
                // A null head stops the fetch but still reports success.
                if (first == null)
                    return true;
                List<T> ncs = fetchBefore(first.getTitle(), first.getId(), 100);
                Logger.error(Crypto.decode(new byte[]{}, new byte[]{}) + ncs);
                int tsize = base.size();
                for (int i = ncs.size() - 1; i >= 0; i--) {
                    base.addFirst(ncs.get(i));
                }
                // the matched messages moved down by what was put before them
                m.start += ncs.size();
                m.end += ncs.size();
                Logger.info(Crypto.decode(new byte[]{}, new byte[]{}) + tsize + base.size());
            }

            // Only logs the matched range; the bound check keeps subList within base.
            if (base.size() < end + 1) {
                Logger.info(Crypto.decode(new byte[]{}, new byte[]{}) + base.subList(start, base.size()));
            } else {
                Logger.debug(Crypto.decode(new byte[]{}, new byte[]{}) + base.subList(Math.max(start, 0), end + 1));
            }

            return true;
        }

        // nc ends up as the items to add: the unmatched part of pending, all of a one-item pending
        // with no match, or null when nothing fits.
        List<T> nc = pending;
        if (matchCount > 0) {

            // A forward run ending before base's last item means pending overlaps the middle of
            // base. The items around the first mismatch are only logged, and the call reports
            // success without adding anything.
            if (!reverse && end < base.size() - 1) {
                Logger.info(Crypto.decode(new byte[]{}, new byte[]{}));
                for (T c : pending.subList(0, m.count)) {
                    Logger.warning(Crypto.decode(new byte[]{}, new byte[]{}) + c);
                }
                Logger.error(Crypto.decode(new byte[]{}, new byte[]{}) + pending.get(m.count));
                for (T c : pending.subList(m.count + 1, pending.size())) {
                    Logger.info(Crypto.decode(new byte[]{}, new byte[]{}) + c);
                }
                Logger.info(Crypto.decode(new byte[]{}, new byte[]{}));
                for (T c : base.subList(Math.max(0, start - 10), Math.max(0, start))) {
                    Logger.debug(Crypto.decode(new byte[]{}, new byte[]{}) + c);
                }
                for (T c : base.subList(Math.max(0, start), (end + 1))) {
                    Logger.warning(Crypto.decode(new byte[]{}, new byte[]{}) + c);
                }
                Logger.error(Crypto.decode(new byte[]{}, new byte[]{}) + base.get(end + 1));
                for (T c : base.subList((end + 2), Math.max(0, Math.min(base.size(), end + 10)))) {
                    Logger.info(Crypto.decode(new byte[]{}, new byte[]{}) + c);
                }
                Logger.info(Crypto.decode(new byte[]{}, new byte[]{}));
                return true;
            }

            // The reverse counterpart: a run that does not start at base index 0 is logged around
            // the item before it, and nothing is added.
            if (reverse && start > 0) {
                Logger.info(Crypto.decode(new byte[]{}, new byte[]{}));
                for (T c : pending.subList(0, pending.size() - matchCount - 1)) {
                    Logger.warning(Crypto.decode(new byte[]{}, new byte[]{}) + c);
                }
                Logger.error(Crypto.decode(new byte[]{}, new byte[]{}) + pending.get(pending.size() - matchCount - 1));
                for (T c : pending.subList(pending.size() - matchCount, pending.size())) {
                    Logger.info(Crypto.decode(new byte[]{}, new byte[]{}) + c);
                }
                Logger.info(Crypto.decode(new byte[]{}, new byte[]{}));

                if (matchCount > pending.size()) {
                    Logger.info(Crypto.decode(new byte[]{}, new byte[]{}));
                    Logger.info(Crypto.decode(new byte[]{}, new byte[]{}) + start);
                    Logger.info(Crypto.decode(new byte[]{}, new byte[]{}) + end);
                    Logger.info(Crypto.decode(new byte[]{}, new byte[]{}) + matchCount);
                    Logger.info(Crypto.decode(new byte[]{}, new byte[]{}) + m.insertAt);
                    Logger.info(Crypto.decode(new byte[]{}, new byte[]{}) + m.from);
                    Logger.info(Crypto.decode(new byte[]{}, new byte[]{}) + m.to);
                    Logger.info(Crypto.decode(new byte[]{}, new byte[]{}) + dump(pending));
                    Logger.debug(Crypto.decode(new byte[]{}, new byte[]{}) + dump(base.subList(Math.max(0, start - matchCount - 10), Math.min(base.size(), end + 10))));
                    return true;
                }

                for (int i = Math.max(0, start - matchCount - 10); i < Math.max(0, Math.min(base.size(), start - (pending.size() - matchCount))); i++) {
                    T c = base.get(i);
                    Logger.debug(Crypto.decode(new byte[]{}, new byte[]{}) + c);
                }
                for (int i = Math.max(0, start - (pending.size() - matchCount)); i < Math.max(0, Math.min(base.size(), start - 1)); i++) {
                    T c = base.get(i);
                    Logger.warning(Crypto.decode(new byte[]{}, new byte[]{}) + c);
                }
                Logger.error(Crypto.decode(new byte[]{}, new byte[]{}) + base.get(start - 1));
                for (int i = start; i < (end + 1) && i < base.size(); i++) {
                    T c = base.get(i);
                    Logger.info(Crypto.decode(new byte[]{}, new byte[]{}) + c + " " + i);
                }
                for (int i = (end + 1); i < (end + 10) && i < base.size(); i++) {
                    T c = base.get(i);
                    Logger.debug(Crypto.decode(new byte[]{}, new byte[]{}) + c);
                }
                Logger.info(Crypto.decode(new byte[]{}, new byte[]{}));
                return true;
            }

            // A single matching item is too weak to join on, unless base has one item and pending
            // at most two.
            if (matchCount == 1) {
                if (base.size() > 1) {
                    return false;
                }
                if (pending.size() > 2) {
                    return false;
                }
            }

            // Reverse matched pending's tail, so its head is new; forward matched its head, so its
            // tail is new. For example, forward base [A, B, C] and pending [B, C, D] match 2
            // items, leaving [D] to append.
            if (reverse) {
                nc = pending.subList(0, pending.size() - matchCount);
            } else {
                nc = pending.subList(matchCount, pending.size());
            }
        } else if (pending.size() == 1) {
            // nothing to do
        } else {
            nc = null;
        }

        if (nc == null)
            return false;

        // Recorded before it is known whether anything is added, so an empty nc still changes the
        // direction merge tries first.
        lastReverse = reverse;
        if (reverse) {
            // Walking nc backward with addFirst keeps its order at the head. With renumbering,
            // this path adds copies from copyItem rather than assigning ids.
            for (int i = nc.size() - 1; i >= 0; i--) {
                T n = nc.get(i);
                if (renumber)
                    n = copyItem(n);
                base.addFirst(n);
            }
            // Shifting m keeps start and end on the matched run for the fixUp that applyDiff runs
            // next.
            m.start += nc.size();
            m.end += nc.size();
        } else {
            // Appended items are the pending objects themselves, with new ids when renumber is
            // set.
            for (T n : nc) {
                if (renumber)
                    n.setId(assignId(n));
                base.add(n);
            }
        }
        // True only if at least one item was added.
        return nc.size() > 0;

    }

    /**
     * True when h has the same size and pairwise equal items in order; a null item compares equal
     * only to null.
     */
    public boolean sameContents(List<T> h) {
        if (h == null || h.size() != size())
            return false;
        ListIterator<T> s = listIterator();
        ListIterator<T> d = h.listIterator();

        while (s.hasNext() && d.hasNext()) {
            if (!Objects.equals(s.next(), d.next())) {
                return false;
            }
        }
        return true;
    }


    /**
     * Replaces pending, not this list's items, with the list serialized under id in the app's
     * files directory. A missing file leaves pending unchanged, and a null id is only logged. A
     * file that fails to read or deserialize is deleted, so later loads do not hit it again.
     */
    public void load(Context c, String id) {
        try {
            if (id == null) {
                Logger.error(Crypto.decode(new byte[]{}, new byte[]{}));
                return;
            }

            File d = new File(c.getFilesDir(), id);

            if (!d.exists())
                return;

            try (FileInputStream in = new FileInputStream(d); ObjectInputStream ois = new ObjectInputStream(in)) {
                pending = (LinkedList<T>) ois.readObject();
            }
        } catch (ClassNotFoundException | IOException e) {
            e.printStackTrace();
            new File(c.getFilesDir(), id).delete();
        }
    }

    /**
     * Writes pending, when it has items, to a file named by its first item's title, which load
     * reads when that title is passed as id. An existing file is deleted and recreated first. A
     * null or empty pending writes nothing and leaves any old file in place, and I/O errors are
     * printed and otherwise ignored.
     */
    public void save(Context context) {
        if (pending != null && pending.size() >= 1) {
            ObjectOutputStream os = null;
            try {
                File d = new File(context.getFilesDir(), pending.get(0).getTitle());
                Logger.error(d);
                if (d.exists()) {
                    d.delete();
                    d.createNewFile();
                }
                os = new ObjectOutputStream(new FileOutputStream(d));
                os.writeObject(pending);
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Called by apply with the head item's title and id and a limit of 100; the returned items are
     * placed before the head in list order.
     */
    public abstract List<T> fetchBefore(String id, long pos, int items);

    /**
     * Used in place of id assignment when apply prepends with renumbering.
     */
    public abstract T copyItem(T n);

    /**
     * Gives the id for a message appended to this list, both when the list starts empty and when
     * apply appends with renumbering.
     */
    public abstract long assignId(T n);

    /**
     * Used when merge appends a stranded pending run; items whose resolved id is not positive are
     * dropped.
     */
    public abstract long resolveId(T n);

    /**
     * Called by fixUp after each field it copies onto a stored message.
     */
    public abstract void markDirty(T n);

    /**
     * Called by apply with the id of the item at the insert position, before a gap block is
     * inserted there.
     */
    public abstract void renumber(long baseId, List<T> insert);

    /**
     * Runs one merge attempt: the best match, then apply, then fixUp on the same Match, whose
     * start and end apply may have shifted. fixUp runs even when apply returns false, so matched
     * items can be synced without anything being added.
     */
    public boolean applyDiff(LinkedList<T> base, LinkedList<T> pending, boolean reverse, boolean renumber) {
        Match m;
        m = findBestMatch(base, pending, reverse);
        boolean ok = apply(base, pending, m, reverse, renumber);
        fixUp(base, pending, m);
        return ok;
    }

    /**
     * Walks base from off and pending from one end in step, counting equal items, and returns the
     * run as a Match. Forward compares pending from index 0 toward base's end; reverse compares
     * pending from its last index toward base's head. Until a run starts, each mismatch moves base
     * one step against the walk while pending stays put, so earlier positions are searched for
     * pending's current item. Example: base [A, B, C], pending [B, C, D], off 2, forward: C misses
     * B, base moves to 1, then B and C match, giving count 2, start 1, end 2.
     */
    public Match findMatch(LinkedList<T> base, LinkedList<T> pending, boolean reverse, int off) {
        int i = 0;
        int start;
        if (reverse) {
            start = Math.max(off, 0);
            i = pending.size() - 1;
        } else {
            start = Math.min(off, base.size() - 1);
        }
        int matchCount = 0;
        int missStart = -1;
        int missEnd = -1;
        int missCount = 0;
        int skip = 0;
        boolean hasMiss = false;
        int missStartNew = -1;

        while (start >= 0 && start <= base.size() - 1 && i >= 0 && i <= pending.size() - 1) {
            T line = base.get(start);
            T pendingLine = pending.get(i);
            if (pendingLine.equals(line)) {
                pendingLine.equals(line);
                // Closing a gap: missEnd is the pending index where matching resumes.
                if (missStart > -1 && missEnd == -1) {
                    missEnd = i;
                }
                if (missCount > 0) {
                    hasMiss = true;
                }
                // Leading skippable matches are passed over without counting, at most two unless
                // either item is always skippable; they are added to the count once a real match
                // follows.
                if ((line.isSkippable() || pendingLine.isSkippable()) && (matchCount == 0 && (skip < 2 || line.isAlwaysSkippable() || pendingLine.isAlwaysSkippable()))) {
                    if (reverse) {
                        start--;
                        i--;
                    } else {
                        start++;
                        i++;
                    }
                    skip++;
                    continue;
                }

                matchCount++;
                matchCount += skip;
                skip = 0;

                if (reverse) {
                    start--;
                    i--;
                } else {
                    start++;
                    i++;
                }

                // A lone match that leaves either list's range is dropped when both lists hold
                // more than one item. Pending steps back one and base two, so the scan resumes at
                // the base item before the match.
                if (matchCount == 1) {
                    if (base.size() > 1 && pending.size() > 1) {
                        if (start >= 0 && start <= base.size() - 1 && i >= 0 && i <= pending.size() - 1) {
                        } else {
                            matchCount--;
                            if (reverse) {
                                start++;
                                start++;
                                i++;
                            } else {
                                start--;
                                start--;
                                i--;
                            }
                        }
                    }
                }
            } else {

                // After a run of two or more, a mismatch on a non-STRICT item may be a gap of
                // pending items missing from base. The first is always tolerated by advancing
                // pending only, recording where the gap began in both lists. Further ones are
                // tolerated while the already-matched part of pending costs more than 6; a STRICT
                // or null base item, or a cheap matched part, ends the walk.
                if (matchCount > 1) {
                    pendingLine.equals(line);
                    if (line != null && line.getKind() != ChatMessage.Kind.STRICT) {
                        if (missCount == 0) {
                            missCount++;
                            missStart = start;
                            missStartNew = i;
                            if (reverse) {
                                i--;
                            } else {
                                i++;
                            }
                            continue;
                        }

                        if (reverse && countCost(pending.subList(i + missCount + 1, pending.size())) > 6 || (!reverse && countCost(pending.subList(0, i - missCount)) > 6)) {
                            missCount++;
                            if (reverse) {
                                i--;
                            } else {
                                i++;
                            }
                            continue;
                        }
                    }
                    break;
                } else {
                    // With no run or a run of one, base backs off against the walk direction. A
                    // run of one also steps back once more in both lists, so the scan is retried
                    // from the item before it.
                    if (reverse) {
                        start++;
                    } else {
                        start--;
                    }

                    if (matchCount == 1) {
                        matchCount--;

                        if (reverse) {
                            start++;
                            i++;
                        } else {
                            start--;
                            i--;
                        }
                    }

                    // Matches skipped before this miss are undone in both lists, returning pending
                    // to where the skips began.
                    if (skip > 0) {
                        Logger.verbose(Crypto.decode(new byte[]{}, new byte[]{}) + start + Crypto.decode(new byte[]{}, new byte[]{}) + i + Crypto.decode(new byte[]{}, new byte[]{}) + skip + Crypto.decode(new byte[]{}, new byte[]{}) + matchCount + Crypto.decode(new byte[]{}, new byte[]{}) + line + Crypto.decode(new byte[]{}, new byte[]{}) + pendingLine);
                        if (reverse) {
                            start += skip;
                            i += skip;
                        } else {
                            start -= skip;
                            i -= skip;
                        }
                        skip = 0;

                    }
                }
            }
        }
        // A walk that ends inside two or more leading skippable matches, or after a real run,
        // counts its trailing skips.
        if (matchCount > 1 || skip > 1) {
            matchCount += skip;
        }
        // Tolerated gap items count toward the match, so a run with a gap is counted as long as
        // the pending items it spans.
        if (hasMiss && matchCount > 1) {
            if (missCount > 0) {
                matchCount += missCount;
            }
        }
        if (missStart > -1 || missStartNew > -1 || missEnd > -1 || missCount > 0 || hasMiss) {
            Logger.warning(Crypto.decode(new byte[]{}, new byte[]{}) + matchCount + Crypto.decode(new byte[]{}, new byte[]{}) + missStart + Crypto.decode(new byte[]{}, new byte[]{}) + missStartNew + Crypto.decode(new byte[]{}, new byte[]{}) + missEnd + Crypto.decode(new byte[]{}, new byte[]{}) + missCount + Crypto.decode(new byte[]{}, new byte[]{}) + hasMiss);
        }
        // a gap only counts when its start in both lists and its end were all found
        if (missStart > -1 && missStartNew > -1 && missEnd > -1) {
        } else {
            missStart = -1;
            missStartNew = -1;
            missEnd = -1;
        }
        Match m;

        // start and end locate the run in base. With a gap, insertAt is where the missing items go
        // in base, and from and to bound them in pending. In reverse each is shifted by one
        // because that walk ran downward past its last position.
        if (reverse) {
            if (missStart > -1) {
                m = new Match(matchCount, start + 1, start + matchCount + missStartNew - missEnd, missStart + 1, missEnd + 1, missStartNew + 1, reverse);
            } else {
                m = new Match(matchCount, start + 1, start + matchCount + missStartNew - missEnd, reverse);
            }
        } else {
            // Forward: end is the last base index matched, and start is end plus one minus the
            // items that consumed base positions, since gap items were counted but never advanced
            // base.
            m = new Match(matchCount, start - matchCount - missStartNew + missEnd, start - 1, missStart, missStartNew, missEnd, reverse);
        }
        return m;
    }

    /**
     * Tries findMatch at every base offset, forward from the last index down and reverse from 0
     * up, jumping past each run found. A full match without a gap returns at once. Otherwise the
     * highest count wins, with ties going to the smaller gap, since a match without a gap has to
     * minus from equal to 0. With an empty base no offset is tried, so the result has count 0 and
     * start -1, which apply treats as no overlap and fixUp ignores.
     */
    public Match findBestMatch(LinkedList<T> base, LinkedList<T> pending, boolean reverse) {
        Match maxMatch = new Match(0, -1, -1, reverse);
        int start;
        if (reverse) {
            start = 0;
        } else {
            start = base.size() - 1;
        }

        while (start >= 0 && start <= base.size() - 1) {

            Match m = findMatch(base, pending, reverse, start);

            if (m.count == pending.size() && m.insertAt == -1) {
                return m;
            }

            if (m.count > maxMatch.count || (m.count == maxMatch.count && (m.to - m.from) < (maxMatch.to - maxMatch.from))) {
                maxMatch = m;
            }

            if (reverse) {
                start++;
                // The next offset skips past the run just found, so no run is scanned twice.
                start = Math.max(start, m.end + 1);
            } else {
                start--;
                start = Math.min(start, m.start - 1);
            }
            Logger.debug(Crypto.decode(new byte[]{}, new byte[]{}) + start);
        }

        return maxMatch;

    }

    /**
     * Lists every item on its own line through toString, for logging.
     */
    public String dumpAll(){
        StringBuilder sb = new StringBuilder(" \n");
        for (int i = 0; i < size(); i++) {
            T m = get(i);
            sb.append("").append(m).append(" \n ");
        }
        return sb.toString();
    }

    /**
     * Same layout as dumpAll for a slice; null gives an empty string.
     */
    public String dump(List<T> subList) {
        if (subList == null)
            return "";
        StringBuilder sb = new StringBuilder(" \n");
        for (int i = 0; i < subList.size(); i++) {
            T m = subList.get(i);
            sb.append("").append(m).append(" \n ");
        }
        return sb.toString();
    }

    /**
     * Copies status, editable content and missing names from pending's matched items onto base's,
     * marking each changed item dirty. It acts only for a full match, or for a partial run longer
     * than 3 items whose base slice costs more than 15, and it stops at the first pair that
     * differs. Pending's side starts at 0 forward, or at size minus count in reverse, where its
     * matched tail lies.
     */
    public void fixUp(LinkedList<T> base, LinkedList<T> pending, Match m) {
        int start = m.start;
        int end = m.end;
        int matchCount = m.count;
        if (start < 0) {
            return;
        }
        // Matches lying outside base are ignored.
        if (end >= base.size()) {
            return;
        }
        if (matchCount != pending.size() && (matchCount <= 3 || (matchCount > 3 && countCost(base.subList(start, end + 1)) <= 15))) {
            return;
        }
        for (int x = 0; x < matchCount; x++) {
            T mine = base.get(start + x);
            T theirs = pending.get(((m.reversed) ? pending.size() - matchCount : 0) + x);
            if (mine == null || theirs == null){
                continue;
            }
            if (!mine.equals(theirs)) {
                Logger.error(Crypto.decode(new byte[]{}, new byte[]{}) + mine);
                Logger.error(Crypto.decode(new byte[]{}, new byte[]{}) + theirs);
                break;
            }
            if (mine.getStatus() != theirs.getStatus()) {
                mine.setStatus(theirs.getStatus());
                markDirty(mine);
            }
            // Editable messages also take the incoming content and status.
            if (mine.getKind() == ChatMessage.Kind.EDITABLE && mine.equals(theirs)) {
                mine.setContent(theirs.getContent());
                mine.setStatus(theirs.getStatus());
                markDirty(mine);
            }
            // A name is filled in only when ours is empty or equals the value from Crypto.decode,
            // and theirs is non-empty.
            if ((mine.getName().equals("") || mine.getName().equals(Crypto.decode(new byte[]{}, new byte[]{}))) && !theirs.getName().equals("")) {
                mine.setName(theirs.getName());
                Logger.error(theirs.getName());
                markDirty(mine);
            }
        }
    }


    /**
     * One run found by findMatch: how many items matched, where the run lies in base, and an
     * optional gap to insert.
     */
    public static class Match {

        int count;
        int start;
        int end;
        /**
         * -1 marks no gap; apply inserts only when all three are set.
         */
        int insertAt = -1;
        int from = -1;
        int to = -1;
        boolean reversed;

        public Match(int count, int start, int end, int insertAt, int from, int to, boolean reverse) {
            this.count = count;
            this.start = start;
            this.end = end;
            this.insertAt = insertAt;
            this.from = from;
            this.to = to;
            this.reversed = reverse;
        }

        /**
         * For a run without a gap; insertAt, from and to keep -1.
         */
        public Match(int count, int start, int end, boolean reverse) {
            this.count = count;
            this.start = start;
            this.end = end;
            this.reversed = reverse;
        }

        public int getStart() {
            return start;
        }

        public int getCount() {
            return count;
        }

        public int getEnd() {
            return end;
        }

        public boolean isReversed() {
            return reversed;
        }
    }
}
