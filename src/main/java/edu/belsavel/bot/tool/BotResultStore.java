/*
 * Keeps the latest summary of each exposure copy, per catalog, in one process-wide instance that
 * the view and the computations share. Every catalog gets its own map up front, so a lookup by a
 * catalog never meets a missing map. Storing replaces the earlier summary. The three change hooks
 * each build a predicate and hand it to one synchronized sweep over all catalogs. Reads, writes
 * and sweeps all lock this object's monitor.
 */
package edu.belsavel.bot.tool;

import edu.belsavel.apt.model.toolinterfaces.bot.BotExposureCopy;
import edu.belsavel.apt.model.toolinterfaces.bot.BotFixedTarget;
import edu.belsavel.apt.model.toolinterfaces.bot.BotTarget;
import edu.belsavel.tina.model.TinaDocumentElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The latest summary of each exposure copy, per catalog. Changes to the proposal drop the
 * summaries they make stale.
 */
public class BotResultStore {

    /**
     * Built eagerly when the class loads, so getSingleInstance never returns null.
     */
    private static final BotResultStore fBotResultStore = new BotResultStore();

    /**
     * The inner maps are plain HashMaps guarded only by this object's monitor, so every access
     * goes through a synchronized method.
     */
    private final Map<BotCatalog, Map<BotExposureCopy, BotCatalogResultSummary>> fResults =
            new EnumMap<BotCatalog, Map<BotExposureCopy, BotCatalogResultSummary>>(BotCatalog.class);

    private BotResultStore() {
        for (BotCatalog l : BotCatalog.values()) {
            // Filling every catalog here lets storeResult, getResult and dropResults call get on
            // fResults without a null check.
            fResults.put(l, new HashMap<BotExposureCopy, BotCatalogResultSummary>());
        }
    }

    /**
     * @return the store
     */
    public static BotResultStore getSingleInstance() {
        return fBotResultStore;
    }

    /**
     * Keeps the summary of the copy for the executor's catalog.
     */
    public synchronized void storeResult(BotComputationExecutor iExecutor, BotExposureCopy iCopy, BotCatalogResultSummary iSummary) {
        // Replaces any earlier summary for the same copy and catalog. The key matching follows the
        // copy's equals and hashCode.
        fResults.get(iExecutor.getCatalog()).put(iCopy, iSummary);
    }

    /**
     * @return the summary of the copy for the catalog, or null
     */
    public synchronized BotCatalogResultSummary getResult(BotCatalog iCatalog, BotExposureCopy iCopy) {
        return fResults.get(iCatalog).get(iCopy);
    }

    /**
     * @return the GALEX summary of the copy, or null
     */
    public BotGalexResultSummary getGalexResult(BotExposureCopy iCopy) {
        // A missing summary casts to null. A stored summary of another type would throw
        // ClassCastException.
        return (BotGalexResultSummary) getResult(BotCatalog.GALEX, iCopy);
    }

    /**
     * @return the GSC2 summary of each copy of the elements, null where there is none
     */
    public List<BotResultSummary> getGsc2SummaryResults(List<TinaDocumentElement> iElements) {
        List<BotResultSummary> l = new ArrayList<BotResultSummary>();
        // One entry per copy, in the order getAllExposuresFromContext gives. The list therefore
        // lines up with that order and holds null for an unchecked copy.
        for (BotExposureCopy lCopy : getAllExposuresFromContext(iElements)) {
            l.add((BotResultSummary) getResult(BotCatalog.GSC2, lCopy));
        }
        return l;
    }

    /**
     * @return the copies that are or are under the elements, in order and once each; none for null
     */
    public List<BotExposureCopy> getAllExposuresFromContext(List<TinaDocumentElement> iElements) {
        // The LinkedHashSet keeps first-seen order and drops repeats. For example, passing a copy
        // together with its parent visit yields that copy once.
        Set<BotExposureCopy> l = new LinkedHashSet<BotExposureCopy>();
        if (iElements != null) {
            for (TinaDocumentElement lElement : iElements) {
                if (lElement instanceof BotExposureCopy) {
                    l.add((BotExposureCopy) lElement);
                }
                l.addAll(lElement.getChildren(BotExposureCopy.class));
            }
        }
        return new ArrayList<BotExposureCopy>(l);
    }

    /**
     * Drops the summaries of the copies that are or are under the elements.
     */
    public void deleteResults(Collection<?> iElements) {
        dropResults(iCopy -> {
            // Walks from the copy up through its parents, so deleting a visit or a whole proposal
            // also drops the summaries of the copies under it. The membership test uses the
            // collection's own contains.
            for (TinaDocumentElement l = iCopy; l != null; l = l.getParent()) {
                if (iElements.contains(l)) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Drops the summaries of the copies that the changed copy, exposure or target concerns.
     */
    public void setModifiedExposure(TinaDocumentElement iElement) {
        // Identity comparisons. A changed copy drops only itself, a changed exposure spec drops
        // all of its copies, and a changed target drops every copy whose spec points at that
        // target.
        dropResults(iCopy -> iCopy == iElement || iCopy.getBotExposureSpec() == iElement
                || iCopy.getBotExposureSpec().getBotTarget() == iElement);
    }

    /**
     * Drops the summaries of the copies whose target has a proper motion.
     */
    public void setAllExposuresWithProperMotionModified() {
        dropResults(iCopy -> {
            BotTarget l = iCopy.getBotExposureSpec().getBotTarget();
            // Only fixed targets that report hasPM are dropped; every other target kind keeps its
            // summaries.
            return l instanceof BotFixedTarget && ((BotFixedTarget) l).hasPM();
        });
    }

    /**
     * Shared by the three change hooks. It is synchronized so that a sweep can't interleave with
     * storeResult or getResult.
     */
    private synchronized void dropResults(Predicate<BotExposureCopy> iStale) {
        for (Map<BotExposureCopy, BotCatalogResultSummary> l : fResults.values()) {
            // removeIf on the key set removes the whole entry from the backing map, summary
            // included.
            l.keySet().removeIf(iStale);
        }
    }
}
