/* Market page script served by the stand-in server in stubs/server (the app's own servers can't be
   reached from here): it only marks the page as loaded. */
document.documentElement.setAttribute('data-market-script', 'loaded');
