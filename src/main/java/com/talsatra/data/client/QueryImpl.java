/*
 * Holds a query as a mutable three-slot list of search space, options and projections. Each
 * builder method writes the option or projection it sets into this same list and returns the same
 * object.
 */
package com.talsatra.data.client;

import java.util.ArrayList;
import java.util.List;

import static com.talsatra.data.client.Utils.ensureGroup;
import static com.talsatra.data.client.Utils.ensureOptions;
import static com.talsatra.data.client.Utils.ensureProjection;
import static com.talsatra.data.client.Utils.ensureSort;

class QueryImpl extends ArrayList<Object> implements Query {

    /**
     * The source elements are copied into this list. The getters read indices 0 to 2, so a source
     * with fewer than three elements makes them throw IndexOutOfBoundsException.
     */
    QueryImpl(List<Object> source) {
        super(source);
    }

    @Override
    public Object getSearchSpace() {
        return get(SEARCH_SPACE);
    }

    @Override
    public Options getOptions() {
        // Returns null until the options slot is set, and throws ClassCastException if the slot
        // holds something other than Options.
        return (Options) get(OPTIONS);
    }

    @Override
    public Projections getProjections() {
        return (Projections) get(PROJECTION);
    }

    @Override
    public Query sort(Sorts sorts) {
        // The options object is obtained through ensureOptions before the sort is handed to it;
        // filter, limit, group and offset follow the same pattern.
        ensureOptions(this).sort(sorts);
        return this;
    }

    @Override
    public Query addSort(Sort sort) {
        // Appends to the Sorts obtained through ensureSort, instead of passing a whole Sorts
        // object as sort does.
        ensureSort(ensureOptions(this)).add(sort);
        return this;
    }

    @Override
    public Query limit(int limit) {
        ensureOptions(this).limit(limit);
        return this;
    }

    @Override
    public Query group(Groups groups) {
        ensureOptions(this).group(groups);
        return this;
    }

    @Override
    public Query addGroup(Group group) {
        ensureGroup(ensureOptions(this)).add(group);
        return this;
    }

    @Override
    public Query cursor(String cursor) {
        ensureOptions(this).cursor(cursor);
        return this;
    }

    @Override
    public Query offset(Long offset) {
        ensureOptions(this).offset(offset);
        return this;
    }

    @Override
    public Query filter(Filter filter) {
        ensureOptions(this).filter(filter);
        return this;
    }

    @Override
    public Query project(String attrNameOrAttrUuid) {
        // The same string serves as both the alias and the target, so project("name") adds the
        // alias "name" with Projection.target("name").
        return project(attrNameOrAttrUuid, Projection.target(attrNameOrAttrUuid));
    }

    @Override
    public Query project(String alias, Projection projection) {
        ensureProjection(this).add(alias, projection);
        return this;
    }

    @Override
    public Query projectAll(Projections projections) {
        ensureProjection(this).addAll(projections);
        return this;
    }

    @Override
    public Query options(Options options) {
        set(OPTIONS, options);
        return this;
    }

}
