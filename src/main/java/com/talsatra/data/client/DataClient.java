package com.talsatra.data.client;

import com.talsatra.data.client.api.TableRef;
import com.talsatra.data.client.api.query.ColumnRef;
import com.talsatra.data.client.api.write.TxData;
import com.talsatra.data.client.api.write.WriteResult;
import com.cognitect.transit.Keyword;
import com.cognitect.transit.TransitFactory;
import com.google.common.collect.ImmutableMap;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * A DataClient provides all access to Data services.
 * <p>
 * A DataClient can do the following:
 * <ul>
 *   <li>Query data (all of the query API)</li>
 *   <li>Update data</li>
 *   <li>Create, read, and update schema</li>
 *   <li>Configure branches and select the branch that a transaction targets</li>
 * </ul>
 * <p>
 * A DataClient is configured with a DataClientConfig and a UserContextProvider.
 * <p>
 * The best way to get a properly configured DataClient is with a {@link DataClientBuilder}.
 */
public interface DataClient extends QueryOnlyDataClient, ErrorParameters, AutoCloseable, RuleAware {
  /**
   * Negative IDs here sit outside the range that starts at ADS_MIN_ID, so these fixed principals
   * cannot equal an ordinary ID of 100,000,000 or more.
   */
  long ADS_SYSTEM_USER = -1;
  /**
   * Same value as ADS_SUPER_USER_GROUP (-2); code that still compares against this constant keeps
   * matching the same group.
   */
  @Deprecated long ADS_ADMIN_GROUP = -2;
  long ADS_SUPER_USER_GROUP = -2;
  long ADS_MIN_ID = 100_000_000L;
  String ID = "id";
  String UUID_ATTR = "uuid";
  String DOC = "doc";
  ColumnRef STAR = ColumnRef.of(ID);
  String FILTER = "filter";
  String AND = "and";
  String OR = "or";
  String NOT = "not";
  String EQUAL = "=";
  String NOT_EQUAL = "<>";
  String GREATER_THAN = ">";
  String GREATER_THAN_OR_EQUAL = ">=";
  String LESS_THAN = "<";
  String LESS_THAN_OR_EQUAL = "<=";
  String IN = "in";
  String LIKE = "like";
  /**
   * Case-insensitive operators are the base operator with "|i" appended, e.g. "=" becomes "=|i";
   * keep the suffix identical across all four.
   */
  String CI_EQUAL = "=|i";
  String CI_NOT_EQUAL = "<>|i";
  String CI_LIKE = "like|i";
  String CI_IN = "in|i";
  Keyword LITERAL = TransitFactory.keyword("literal");
  @Deprecated String DENY = "deny";
  @Deprecated String FAIL = "fail";
  Keyword CONTEXT = TransitFactory.keyword("context");
  String USER_CONTEXT = "user";
  String USERNAME_CONTEXT = "username";
  String GROUPS_CONTEXT = "groups";
  String SORT = "sort";
  String ASCENDING = "asc";
  String DESCENDING = "desc";
  String GROUP = "group";
  String GROUP_ALL = "*";
  String PAGE_INFO = "pageInfo";
  String OFFSET = "offset";
  String PAGE = "page";
  String TOTAL_COUNT = "totalCount";
  String LIMIT = "limit";
  String NUM_DATA_CHUNKS = "numDataChunks";
  String DATA_RESULT_KEY = "data";
  String DELETE_FUNCTION = "delete";
  String DELETE_FUNCTION_IDS = "ids";
  String CREATE_RELATIONSHIP_FUNCTION = "createRelationship";
  String CREATE_RELATIONSHIP_FUNCTION_ATTRS = "attrs";
  String CREATE_RELATIONSHIP_FUNCTION_IS_CONTAINMENT = "isContainment";
  String ADD_UNIQUENESS_CONSTRAINT_FUNCTION = "addUniquenessConstraint";
  /**
   * Several schema functions share the argument key "attrs"; changing one of these values alone
   * breaks only that function's requests.
   */
  String ADD_UNIQUENESS_CONSTRAINT_FUNCTION_ATTRS = "attrs";
  String REMOVE_UNIQUENESS_CONSTRAINT_FUNCTION = "removeUniquenessConstraint";
  String REMOVE_UNIQUENESS_CONSTRAINT_FUNCTION_ATTRS = "attrs";
  String CREATE_JOIN_INDEX_FUNCTION = "createJoinIndex";
  String CREATE_JOIN_INDEX_FUNCTION_ATTRS = "attrs";
  String REMOVE_JOIN_INDEX_FUNCTION = "removeJoinIndex";
  String REMOVE_JOIN_INDEX_FUNCTION_ATTRS = "attrs";
  String DELETE_VIEW_FUNCTION = "deleteView";
  /**
   * Same value as ID ("id"), so a deleteView request names its view with the ordinary id key.
   */
  String DELETE_VIEW_FUNCTION_VIEW_ID = "id";
  String DELETE_VIEW_FUNCTION_RETAINED_ATTR_IDS = "retainedUniqueViewAttrIds";
  long UNIQUENESS_SIZE_LIMIT = 765L;
  long UNIQUENESS_ATTR_LIMIT = 5L;
  int DEFAULT_STRING_LENGTH = 4000;
  int MAX_STRING_LENGTH = 64000;
  int MAX_CLOB_BYTES = 50000;
  String CHECK_SECURITY_FUNCTION = "checkSecurity";
  String CHECK_SECURITY_IDS = "ids";
  String CHECK_SECURITY_PERMS = "perms";
  String CHECK_SECURITY_ACTIONS = "actions";
  Keyword MONTH_FUNCTION = TransitFactory.keyword("month");
  Keyword YEAR_FUNCTION = TransitFactory.keyword("year");
  Keyword DAY_FUNCTION = TransitFactory.keyword("day");
  Keyword HOUR_FUNCTION = TransitFactory.keyword("hour");
  Keyword MINUTE_FUNCTION = TransitFactory.keyword("minute");
  Keyword SECOND_FUNCTION = TransitFactory.keyword("second");
  Keyword ADD_FUNCTION = TransitFactory.keyword("add");
  Keyword DIFF_FUNCTION = TransitFactory.keyword("diff");
  Keyword MULT_FUNCTION = TransitFactory.keyword("mult");
  Keyword DIV_FUNCTION = TransitFactory.keyword("div");
  Keyword INTDIV_FUNCTION = TransitFactory.keyword("intdiv");
  Keyword DATESUB_FUNCTION = TransitFactory.keyword("datesub");
  Keyword LONG_FUNCTION = TransitFactory.keyword("long");
  Keyword CASE_FUNCTION = TransitFactory.keyword("case");
  Keyword COALESCE_FUNCTION = TransitFactory.keyword("coalesce");
  Keyword CONCAT_FUNCTION = TransitFactory.keyword("concat");
  Keyword NULLIF_FUNCTION = TransitFactory.keyword("nullIf");
  Keyword AVG_FUNCTION = TransitFactory.keyword("avg");
  Keyword COUNT_FUNCTION = TransitFactory.keyword("count");
  Keyword MAX_FUNCTION = TransitFactory.keyword("max");
  Keyword MIN_FUNCTION = TransitFactory.keyword("min");
  Keyword SUM_FUNCTION = TransitFactory.keyword("sum");
  Keyword DISTINCT_FUNCTION = TransitFactory.keyword("distinct");
  Keyword FLATTEN_FUNCTION = TransitFactory.keyword("flatten");
  Keyword JOIN = TransitFactory.keyword("join");
  Keyword NON_FK_JOIN = TransitFactory.keyword("nonFkJoin");
  Keyword JOIN_PATH = TransitFactory.keyword("joinPath");
  Keyword RELATED_PROP = TransitFactory.keyword("relatedProp");
  Keyword FILTERED_JOIN = TransitFactory.keyword("filteredJoin");
  Keyword TODAY = TransitFactory.keyword("today");
  Keyword NOW = TransitFactory.keyword("now");
  String TX_DATA_OPTIONS_KEY = "options";
  String STORE_OPTION = "store";
  /**
   * These option keys have the same values as USER_CONTEXT, USERNAME_CONTEXT and GROUPS_CONTEXT,
   * so the same key strings serve both uses.
   */
  String USER_OPTION = "user";
  String USERNAME_OPTION = "username";
  String GROUPS_OPTION = "groups";
  String LOCALE_OPTION = "locale";
  String ENSURE_TX_ID = "ensureTxId";
  String LEVEL = "level";
  @Deprecated String SKIP_SECURITY_VALIDATE = "skipSecPolicyValidate";
  String QUERY_SOURCE = "querySource";
  String QUERY_SOURCE_COMPONENT = "querySourceComponent";
  String QUERY_UUID = "queryUuid";
  String TRACE_LEVEL = "traceLevel";
  String ADVISORY_ERROR_CODES = "advisoryErrors";
  String QUERY_TIMEOUT_SEC = "queryTimeoutSec";
  String QUERY_MAX_RESPONSE_SIZE_BYTES = "queryMaxResponseSizeBytes";
  String ROWS_PER_CHUNK = "rowsPerChunk";
  /**
   * Sentinel passed as the ENSURE_TX_ID option value; it is negative, so it is not a value
   * lastTxId() reports after a successful transaction.
   */
  long CONSISTENT_ENSURE_TX_ID_VALUE = -1L;
  String TX_RESULTS_IDS = "ids";
  String TX_RESULTS_RESOLVED_IDS = "resolvedIds";
  String TX_RESULTS_RESOLVED_UUIDS = "resolvedUuids";
  String TX_RESULTS_WERE_UPDATED = "wereUpdated";
  String TX_RESULTS_TX_ID = "txId";
  String TX_RESULTS_NEW_BRANCH_ID = "newBranchId";
  String VIEW = "View";
  String VIEW_ATTRS = "viewAttrs";
  String VIEW_NAME = "viewName";
  String VIEW_FILTER = "viewFilter";
  String ATTRIBUTE = "Attribute";
  String ATTR_TYPE = "attrType";
  String ATTR_NAME = "attrName";
  String ATTR_DATA_RM = "attrDataRm";
  String ATTR_DEFAULT_JOIN_VIEW = "attrDefaultJoinView";
  String ATTR_CONSTRAINT_NON_NULLABLE = "attrConstraintNonNullable";
  String ATTR_CONSTRAINT_UNIQUE = "attrConstraintUnique";
  String ATTR_CONSTRAINT_SIZE = "attrConstraintSize";
  String ATTR_DEFAULT_READ_POLICY = "attrDefaultReadSecPolicy";
  String ATTR_ALL_POLICIES = "attrAllSecPolicies";
  String ATTR_PURGE_HISTORY = "attrPurgeHistory";
  String TRANSACTION = "Transaction";
  String TX_TARGET_BRANCH = "txTargetBranch";
  String BRANCH_ID_KEY = "branchId";
  /**
   * Both long branch constants are 0L and correspond to MAIN_BRANCH_ID "0_0_0"; branch IDs are
   * Strings in the current API.
   */
  @Deprecated long MASTER_BRANCH = 0L;
  @Deprecated long MAIN_BRANCH = 0L;
  String MAIN_BRANCH_ID = "0_0_0";
  String BRANCH_NAME = "brName";
  String BRANCH_DESCRIPTION = "brDescription";
  String BRANCH_TIMESTAMP = "brTimestamp";
  String BRANCH_STATE = "brState";
  /**
   * Stored branch states are single-letter codes; any comparison against BRANCH_STATE values must
   * use these exact strings.
   */
  String BRANCH_STATE_OPEN = "o";
  String BRANCH_STATE_MERGED = "m";
  String BRANCH_STATE_CLOSED = "c";
  String BRANCH_PARENT_BRANCH = "brParentBranch";
  String BRANCH_IS_PERSISTENT = "brIsPersistent";
  String BRANCH_IS_SHADOW = "brIsShadow";
  String BRANCH_BASE_TX = "brBaseTx";
  String BRANCH_EXPIRATION_TS = "brExpirationTs";
  String SCHEMA_VIEW = "Schema";
  String SCHEMA_NAME = "schemaName";
  String MIGRATION_VERSION = "migrationVersion";
  @Deprecated String IS_VERSION_QUERY = "isVersionQuery";
  @Deprecated String VERSION_OF = "versionOf";
  String RELATIONSHIP_VIEW = "Relationship";
  String REL_LEFT = "relLeft";
  String REL_RIGHT = "relRight";
  String REL_TYPE = "relType";
  String SECURITY_POLICY_VIEW = "SecurityPolicy";
  String SECURITY_POLICY_ATTR = "secPolicyAttr";
  String SECURITY_POLICY_EXPR = "secPolicyExpr";
  String SECURITY_POLICY_NAME = "secPolicyName";
  String JOIN_INDEX_VIEW = "JoinIndex";
  String JOIN_INDEX_LEFT_ATTR = "joinIdxAttrLeft";
  String JOIN_INDEX_RIGHT_ATTR = "joinIdxAttrRight";
  String CLEANUP_BRANCHES_FN = "cleanupBranches";
  String ALL_CONNECTION_MODE = "all";
  String DEDICATED_CONNECTION_MODE = "dedicated";
  String ELASTIC_CONNECTION_MODE = "elastic";
  String WRITE_RESERVATION = "writeReservation";
  /**
   * Locale accepts any language string, so "nocase" does not name a real language and serves only
   * as a marker value.
   */
  Locale NOCASE_LOCALE = new Locale("nocase");
  TableRef ADS_NAMESPACE = TableRef.of("ads", "ads_namespace");
  TableRef ADS_TABLE = TableRef.of("ads", "ads_table");
  TableRef ADS_COLUMN = TableRef.of("ads", "ads_column");
  /**
   * Column refs carry only a name, so "name", "namespace" and "active" are shared by several ADS
   * tables; pair them with the matching TableRef.
   */
  ColumnRef ADS_NAMESPACE_NAME = ColumnRef.of("name");
  ColumnRef ADS_NAMESPACE_VERSION = ColumnRef.of("version");
  ColumnRef ADS_TABLE_NAMESPACE = ColumnRef.of("namespace");
  ColumnRef ADS_TABLE_NAME = ColumnRef.of("name");
  ColumnRef ADS_TABLE_SECURITY_POLICY = ColumnRef.of("security_policy");
  ColumnRef ADS_TABLE_ACTIVE = ColumnRef.of("active");
  ColumnRef ADS_COLUMN_NAMESPACE = ColumnRef.of("namespace");
  ColumnRef ADS_COLUMN_TABLE = ColumnRef.of("table");
  ColumnRef ADS_COLUMN_NAME = ColumnRef.of("name");
  ColumnRef ADS_COLUMN_TYPE = ColumnRef.of("type");
  ColumnRef ADS_COLUMN_NULLABLE = ColumnRef.of("nullable");
  ColumnRef ADS_COLUMN_SIZE = ColumnRef.of("size");
  ColumnRef ADS_COLUMN_ACTIVE = ColumnRef.of("active");
  @Deprecated String STORE_A = "a";
  @Deprecated String CURSOR = "cursor";
  @Deprecated String CURRENT = "current";
  @Deprecated String NEXT = "next";
  @Deprecated String PREV = "prev";
  @Deprecated String START = "start";
  @Deprecated String END = "end";

  /**
   * Kept only so existing references compile; nothing in this interface reads it.
   */
  @SuppressWarnings("unused")
  @Deprecated String FORCE_VIEW = "forceView";

  /**
   * Temporarily gain access to additional group IDs to apply to security policy evaluation.
   */
  @Override
  <T> T runWithAdditionalGroups(long[] groupIds, Callable<T> playCard);

  /**
   * The last successful transaction
   *
   * @return The last successful transaction
   */
  long lastTxId();

  /**
   * Branch IDs returned here are Strings in the same form as MAIN_BRANCH_ID, not the deprecated
   * long IDs.
   */
  String openBranch();

  /**
   * Overloads taking a Reservation use one obtained from claimWriteReservation() instead of
   * claiming their own.
   */
  String openBranch(Reservation reservation);

  WriteResult mergeBranch(String branchId);

  WriteResult mergeBranch(String branchId, Reservation reservation);

  WriteResult closeBranch(String branchId);

  Reservation claimWriteReservation();

  /**
   * Options are keyed by constants such as BRANCH_ID_KEY and the other *_OPTION keys; without
   * BRANCH_ID_KEY no branch is assumed.
   */
  WriteResult write(TxData transaction,
                    Map<String, Object> options);

  WriteResult closeBranch(String branchId, Reservation reservation);

  /**
   * Write the given data to this repository with default options.
   * This does **not** make any assumptions about the branch. If you are writing data to a branch other than
   * master, the "branchId" option must be included
   *
   * @return The transaction result
   */
  WriteResult write(TxData transaction);

  /**
   * Write the given data to the given branch of this repository.
   * This is as opposed to {@link DataClient#write(TxData)}, which takes no assumption about which branch is being written to
   *
   * @param txData the data to be written
   * @param branchId   the branchId to write to
   * @return The transaction result
   */
  default WriteResult write(TxData txData, String branchId) {
    // ImmutableMap.of rejects null values, so a null branchId throws NullPointerException here
    // rather than falling back to the main branch.
    return write(txData, ImmutableMap.of(BRANCH_ID_KEY, branchId));
  }

  /**
   * Executes a query against this repository.
   */
  @Override
  QueryExecutor query(com.talsatra.data.client.api.query.Query query);

  Map<String, Double> getMetrics();

  /**
   * Returns current per-table statistics from Data Server that can be added to Product Metrics.
   *
   * @return Result set for getProductMetrics() call.
   */
  Iterator<DataServerProductMetrics.PerTableMetricsRow> getPerTableProductMetrics();

  /**
   * Returns current system-wide statistics from Data Server that can be added to Product Metrics.
   *
   * @return Map result set for getSystemProductMetrics() call.
   */
  Map<String, Double> getSystemProductMetrics();

  /**
   * Given an entity, indicate whether that entity should be fetched from the external system and re-indexed or not.
   *
   * @param reference Reference to the entity that should be checked
   * @param version Version for the entity that should be checked
   * @return the data store response
   */
  ShouldLoadResult shouldLoad(TableRef reference, int version);

  /**
   * Returns a JSON string; callers parse it themselves.
   */
  String getUserFilterParentJson();

  String getUserFilterChildJson();

  /**
   * Takes a list of database names; registerAllForeignDatabases() covers every one instead.
   */
  void registerForeignDatabases(List<String> databaseNames);

  void registerAllForeignDatabases();

  /**
   * Clean shutdown.
   */
  @Override
  void close() throws Exception;

  /**
   * The long-ID and List-based legacy methods below always throw UnsupportedOperationException;
   * only the String-ID and TxData methods above do any work.
   */
  @Deprecated
  default long createBranch() {
    throw new UnsupportedOperationException();
  }

  @Deprecated
  default TxResult mergeBranch(long branchId) {
    throw new UnsupportedOperationException();
  }

  @Deprecated
  default TxResult closeBranch(long branchId) {
    throw new UnsupportedOperationException();
  }

  @Deprecated
  default TxResult write(List<Object> txData, Map<String, Object> options) {
    throw new UnsupportedOperationException();
  }

  @Deprecated
  default TxResult write(List<Object> txData) {
    throw new UnsupportedOperationException();
  }

  @Deprecated
  default ShouldLoadResult shouldLoad(List<Object> schema, int numEntities) {
    throw new UnsupportedOperationException("nyi");
  }
}
