/*! See main.ede38967.js.LICENSE.txt */
(function () {
  var list = document.getElementById('refs');
  function text(s) { list.textContent = s; }
  fetch('/api/v1/trees', { headers: { Accept: 'application/json' } })
    .then(function (res) {
      if (!res.ok) throw new Error('HTTP ' + res.status);
      return res.json();
    })
    .then(function (refs) {
      text(refs.length ? '' : 'No references');
      refs.forEach(function (r) {
        var li = document.createElement('li');
        li.textContent = r.name + ' ' + r.type + ' ' + r.hash;
        list.appendChild(li);
      });
    })
    .catch(function (e) { text('Could not load references: ' + e.message); });
})();
