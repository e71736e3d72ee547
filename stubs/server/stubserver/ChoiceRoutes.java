package stubserver;

/**
 * The shared pickers: dictionary options by parent (ChoiceOptionActivity type "1"), organisations
 * (type "2" and ChoiceDzzOrgActivity's search) and party branches (ChoiceDangZuZhiActivity);
 * tables "dict", "orgs" and "parties".
 */
public class ChoiceRoutes implements StubServer.Routes {

  @Override public void register(StubServer server) {
    Store store = server.store;
    server.route("ycdj/a/dj/service/dict/dictList",
        req -> StubServer.ok(StubServer.page(Store.filter(store.table("dict"), "parentId", req.param("parent.id")), req)));
    server.route("ycdj/a/dj/service/system/orgList",
        req -> StubServer.ok(StubServer.page(store.table("orgs"), req)));
    server.route("ycdj/a/dj/service/party/chooseOrg",
        req -> StubServer.ok(StubServer.page(Store.search(store.table("orgs"), "name", req.param("name")), req)));
    server.route("ycdj/a/dj/service/party/chooseParentParty",
        req -> StubServer.ok(StubServer.page(Store.search(store.table("parties"), "name", req.param("name")), req)));
    server.route("ycdj/a/dj/service/ask/askChoose",
        req -> StubServer.ok(StubServer.page(Store.search(store.table("parties"), "name", req.param("partyName")), req)));
  }
}
