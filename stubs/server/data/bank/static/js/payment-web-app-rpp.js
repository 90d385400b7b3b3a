// Stand-in for the bank's servers: placeholder web-app bundle payment-web-app-rpp.js.
