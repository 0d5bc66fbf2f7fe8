package unnamed;

public final class DocumentHolder {
  private BrowserContext[] nodes = new BrowserContext[1];
  
  public final BrowserContext getDocument() {
    BrowserContext context;
    return context = this.nodes[0];
  }
  
  /**
   * Holds one home page and registers it with the Navigator under its title.
   */
  public DocumentHolder() {
    HomePage homePage = new HomePage();
    this.nodes[0] = homePage;
    for (int i = 0; i <= 0; i++) {
      BrowserContext context = this.nodes[0];
      Navigator.getInstance().register(context.getTitle(), context);
    } 
  }
}
