// The site's own page scripts. customOnLoad runs when each page has loaded.

function customOnLoad() {
}
