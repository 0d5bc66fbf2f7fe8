/*
 * Holds a single HomePage as the current document and, on construction, registers it with the
 * Navigator singleton under its own title.
 */
package unnamed;

public final class DocumentHolder {
  private BrowserContext[] pages = new BrowserContext[1];
  
  public final BrowserContext getDocument() {
    return this.pages[0];
  }
  
  public DocumentHolder() {
    this.pages[0] = new HomePage();
    for (int i = 0; i <= 0; i++) {
      BrowserContext context = this.pages[0];
      Navigator.getInstance().register(context.getTitle(), context);
    } 
  }
}
